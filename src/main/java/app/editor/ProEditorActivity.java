/*
 * Pro collage editor screen driven by a CollageEditorHelper, with the same back-press flow and
 * result routing as PhotoEditorActivity. The difference is that text-returning results are passed
 * to setCollageText, and quit confirmation goes through QuitHandler.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import app.editor.base.BaseActivity;
import editor.helper.CollageEditorHelper;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.ButtonDialog;

public class ProEditorActivity extends BaseActivity {

	@SuppressLint("HandlerLeak")
	@Override
	public void onBackPressed() {

		// Pending fragments are popped one per back press before the editor is asked anything.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
			return;
		}

		// The helper returns false when it handled the press itself, for instance by leaving a
		// sub-tool.
		if (editor.cancelCurrentHelper()) {
			if (((CollageEditorHelper) editor).goBack()) {
				finish();
			} else {
				// The message is delivered with the chosen button in arg1, and QuitHandler
				// finishes only on the positive button.
				Message msg = Message.obtain(new QuitHandler(this));
				new ButtonDialog(this, StringRes.title_warning, StringRes.str_quit_without_saving,
					android.R.string.cancel, android.R.string.ok, msg).show();
			}
		}
	}

  @Override
  protected void createController() {
    editor = new CollageEditorHelper(this);
  }

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			String[] paths;
			String outPath;
			switch (requestCode) {
				case 1003:
					paths = data.getStringArrayExtra("INTENT_PATHS");
					((CollageEditorHelper) editor).setFilters(paths);
					break;
				case 1001:
					editor.changeImage(data.getStringExtra("INTENT_OUT_PATH"));
					break;
				// Both request codes return a single output path that is handed to setCollageText.
				case 2001:
				case 1006:
					outPath = data.getStringExtra("INTENT_OUT_PATH");
					((CollageEditorHelper) editor).setCollageText(outPath);
					break;

				case 1005:
					paths = data.getStringArrayExtra("INTENT_PATHS");
					if (paths != null && paths.length == 1) {
						((CollageEditorHelper) editor).applyImage(paths[0]);
					} else {
						PhotoAppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
					}

					break;


				default:
					super.onActivityResult(requestCode, resultCode, data);
			}

		}
	}

}
