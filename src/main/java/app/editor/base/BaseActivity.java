/*
 * Base activity for editor screens. onCreate counts the instance, sets the layout, then calls the
 * createController and setupAds hooks in that order. Pause, resume, back presses, menu clicks and
 * activity results go to the editor helper, so a subclass has to assign editor for them to work.
 * The busy indicator is shown and hidden on the UI thread.
 */
package app.editor.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.IdRes;
import app.editor.LayoutRes;
import editor.base.BaseEditorHelper;
import editor.base.BaseUIHelper;

public class BaseActivity extends AppCompatActivity implements BusyIndicator {
    /**
     * Count of live instances, raised in onCreate and lowered in onDestroy.
     */
    public static int instanceCount;
    protected BaseEditorHelper editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setContentLayout();
        createController();
        setupAds();
    }

    protected void setContentLayout() {
        setContentView(LayoutRes.activity_editor);
    }

    protected void createController() {
    }

    protected void setupAds() {
    }

    protected BaseUIHelper getController() {
        return editor;
    }

    public void setupViews() {
    }

    public void onEditorResumed() {
    }

    public void onClick(View v) {
        getController().onMenuClick(v.getId());
    }

    @Override
    public void showBusy() {
        // Both busy calls post to the UI thread, so any thread may call them; a layout without
        // busy_pb is ignored.
        runOnUiThread(() -> setBusyVisibility(View.VISIBLE));
    }

    @Override
    public void hideBusy() {
        runOnUiThread(() -> setBusyVisibility(View.GONE));
    }

    private void setBusyVisibility(int visibility) {
        View busy = findViewById(IdRes.busy_pb);
        if (busy != null) {
            busy.setVisibility(visibility);
        }
    }

    @Override
    protected void onPause() {
        getController().onActivityPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getController().onActivityResume();
    }

    @Override
    public void onBackPressed() {
        // Goes back when fragments remain on the back stack, or when the editor's
        // cancelCurrentHelper returns true.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || canLeave()) {
            super.onBackPressed();
        }
    }

    protected boolean canLeave() {
        return editor.cancelCurrentHelper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1008 finishes this activity with the same data only when INTENT_DONE_TO_FINISH
        // is true. It is handled before the editor null check, so it works even without an editor.
        if (requestCode == 1008) {
            if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                setResult(RESULT_OK, data);
                finish();
            }
            return;
        }
        if (editor == null) {
            return;
        }
        String[] paths = data != null ? data.getStringArrayExtra("INTENT_PATHS") : null;
        // Request 1002 changes the image to the first returned path. 1003 passes the paths on even
        // when they are null.
        if (requestCode == 1002 && paths != null && paths.length > 0) {
            editor.changeImage(paths[0]);
        } else if (requestCode == 1003) {
            editor.addImages(paths);
        } else if (requestCode == 1004) {
            editor.onCropResult();
        } else if (requestCode == 1006) {
            editor.onTiltResult();
        }
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }
}
