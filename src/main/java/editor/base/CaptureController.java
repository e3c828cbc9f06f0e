/*
 * Saves the captured frame, rotated by the activity's rotation angle, and then either returns to
 * the launching activity or stays open for the next shot. initHelper picks the output target from
 * the launch intent: a timestamped JPEG path by default, or the caller's EXTRA_OUTPUT Uri for
 * ACTION_IMAGE_CAPTURE. Menu clicks switch the camera, start the self timer, or swap panels
 * through EffectSwitchListener and FrameSwitchListener. Those listeners fill the shared items
 * list, which onItemClick reads according to activeOperation.
 */
package editor.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.base.BaseEditorFragment;
import app.blend.source.BlendSource;
import app.gl.view.CameraGLSV;

import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CaptureController extends CameraUIHelper {

    /**
     * When true, a successful save sets RESULT_OK and finishes, and a failed save sets
     * RESULT_CANCELED and finishes.
     */
    protected boolean finishOnSave;
    /**
     * This stays null unless the screen was launched with ACTION_IMAGE_CAPTURE and a Uri in
     * EXTRA_OUTPUT. When set, onImageReady writes the image here instead of to outputPath.
     */
    private Uri outputUri;

    public CaptureController(BaseEditorFragment activity) {
        super(activity);
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();

        applyFlashMode();

        activity2.runOnUiThread(() -> {
            loadFlashModes();
            showToolbar();
        });
    }

    @Override
    public void onItemClick(int position) {
        // Out-of-range positions skip the filter update but still reach super. activeOperation 1
        // and 2 match the grid panels opened by the effect and frame listeners, and any other
        // value changes neither filter.
        if (position < items.size()) {
            BlendSource source = items.get(position);
            switch (activeOperation) {
                case 1:
                    currentFilter = source;
                    break;
                case 2:
                    secondaryFilter = source;
                    break;
            }
        }
        super.onItemClick(position);
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                Bitmap rotated = ImageUtils.rotateByAngle(bitmap, activity2.getRotationAngle());
                if (outputUri == null) {
                    PhotoAppUtils.getInstance().saveBitmap(rotated, outputPath);
                } else {
                    // A file: Uri whose canonical path lies inside the app's data directory is
                    // refused and treated as a failed save. With dataDir /d/app,
                    // /d/app/../app/x.jpg canonicalizes to /d/app/x.jpg and is refused.
                    // /d/appx/x.jpg does not start with /d/app/ and passes.
                    if ("file".equals(outputUri.getScheme()) && new File(outputUri.getPath()).getCanonicalPath()
                            .startsWith(new File(activity2.getApplicationInfo().dataDir).getCanonicalPath() + File.separator)) {
                        throw new IOException("Not writable: " + outputUri);
                    }
                    try (OutputStream out = activity2.getContentResolver().openOutputStream(outputUri)) {
                        // compress reports an encoding failure by returning false rather than by
                        // throwing, so that case is turned into an IOException here.
                        if (!rotated.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            throw new IOException("bitmap not encoded: " + outputUri);
                        }
                    }
                }

                if (finishOnSave) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_OUT_PATH", outputPath);
                    activity2.setResult(Activity.RESULT_OK, intent);
                    activity2.finish();
                } else {
                    if (PreferenceHelper.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true)) {
                        onSaved();
                    }
                    // next capture goes to a fresh file
                    outputPath = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestamp() + ".jpg").getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The toast is posted to the UI thread. outputPath is only replaced after a
                // successful save, so the next capture reuses the same path.
                activity2.runOnUiThread(() -> PhotoAppUtils.showToast(activity2, "Error: " + e.getMessage()));
                if (finishOnSave) {
                    activity2.setResult(Activity.RESULT_CANCELED);
                    activity2.finish();
                }
            }
        }
        // super always receives null, whether or not a bitmap arrived and whether or not saving
        // succeeded.
        super.onImageReady(null);
    }

    @Override
    public void onMenuClick(int menuItemId) {
        if (menuItemId == IdRes.camera_switch_btn) {
            switchCamera();
        } else if (menuItemId == IdRes.camera_capture_ib) {
            beginSelfTimer();
        } else if (menuItemId == IdRes.camera_random_btn) {
            // activeOperation becomes -1 before applySelections runs, so a later onItemClick
            // updates neither filter.
            activeOperation = -1;
            applySelections();
        } else if (menuItemId == IdRes.camera_effect_btn) {
            dismissPanel(new EffectSwitchListener(this));
        } else if (menuItemId == IdRes.camera_frame_btn) {
            dismissPanel(new FrameSwitchListener(this));
        } else if (menuItemId == IdRes.camera_quit) {
            activity2.onBackPressed();
        } else {
            super.onMenuClick(menuItemId);
        }
    }

    @Override
    protected void initSurfaceView() {
        glView = new CameraGLSV(activity2, this, traceLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        outputPath = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestamp() + ".jpg").getAbsolutePath();

        if (activity2.getIntent() != null && activity2.getIntent().getExtras() != null) {
            // A missing INTENT_DONE_TO_FINISH extra reads as false, and the capture-intent check
            // below can still force true.
            finishOnSave = activity2.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
        }

        Intent intent = activity2.getIntent();
        if (intent != null && intent.getAction() != null && intent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            Parcelable uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            finishOnSave = true;
            // If EXTRA_OUTPUT is absent or not a Uri, the image goes to outputPath, and
            // camera_r1_btn is hidden when that view exists.
            if (uri instanceof Uri) {
                outputUri = (Uri) uri;
            } else if (activity2.findViewById(IdRes.camera_r1_btn) != null) {
                activity2.findViewById(IdRes.camera_r1_btn).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityPause() {
        hideToolbar();
        glView.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // The random-operation keys are reloaded on every resume, before the GL view resumes.
        actionKeys = CameraSettingsActivity.loadRandomOps(1, activity2);
        glView.onResume();
    }
}
