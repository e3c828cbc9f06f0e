package app.editor.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.IdRes;
import app.editor.LayoutRes;
import editor.base.BaseEditorHelper;
import editor.base.BaseUIHelper;

/**
 * The base activity of the editors: sets the content, builds the screen's controller in {@link #createController()}
 * and hands it what only an activity sees: the clicks of the toolbar and buttons, pause, resume, back, the results of
 * the pickers, crop and tilt, and destroy. It counts the editor instances alive (the picker reads it).
 */
public class BaseActivity extends AppCompatActivity implements BusyIndicator {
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

    /** Builds the controller of the screen into {@code editor}. */
    protected void createController() {
    }

    protected void setupAds() {
    }

    /** The controller that this screen built. */
    protected BaseUIHelper getController() {
        return editor;
    }

    /** Called once, when the controller's view is first ready. */
    public void setupViews() {
    }

    /** Called when the editor has resumed. */
    public void onEditorResumed() {
    }

    /** The click of a toolbar or screen button (android:onClick in the layouts). */
    public void onClick(View v) {
        getController().onMenuClick(v.getId());
    }

    @Override
    public void showBusy() {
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
        getController().prepareCapture();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getController().onActivityResume2();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || canLeave()) {
            super.onBackPressed();
        }
    }

    /** Closes the open panel first: true when nothing was left open. */
    protected boolean canLeave() {
        return editor.cancelCurrentHelper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1008) {
            // the preview's home: the whole chain of screens finishes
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
