/*
 * Shows the first image from the INTENT_PATHS extra with a movable, resizable frame over it, and
 * saves the framed part to outputPath. The image is decoded within the GL maximum texture size.
 * cropRect holds the frame in view coordinates: every layout change resets it to the displayed
 * image's bounds, touches move or resize it, showCropRect copies it onto frameView, and
 * getPhotoCropRect maps it back to bitmap pixels for saving. After a save, the activity either
 * returns the path at once or opens a preview activity and passes that activity's result on.
 */
package com.velsavex.photolib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.StringRes;
import app.gl.view.FilterGLSurfaceView;
import app.log.Log2;

import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.io.File;
import java.io.IOException;

public class CropPhotoActivity extends AppCompatActivity {
    /**
     * Measured in view pixels, it is both the touch radius around the bottom-right corner that
     * starts a resize and the smallest width and height a resize allows.
     */
    private static final int CORNER_SIZE = 48;
    private Bitmap photo;
    private ImageView photoView;
    private View frameView;
    /**
     * Held in photoView coordinates, not bitmap pixels.
     */
    private final RectF cropRect = new RectF();
    /**
     * The previous touch position, so each move applies only the distance since the last event.
     */
    private float lastX, lastY;
    private boolean resizing;
    private String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        photoView = findViewById(R.id.crop_iv);
        frameView = findViewById(R.id.crop_frame_v);
        String[] paths = getIntent().getStringArrayExtra("INTENT_PATHS");
        outputPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        // When the caller gives no INTENT_OUT_PATH, the crop goes to a timestamp-named file in the
        // app's root folder.
        if (outputPath == null) {
            outputPath = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestamp() + ".jpg").getAbsolutePath();
        }
        // If the path list is missing or empty, or decoding returns null, the activity finishes
        // before any listener is attached.
        photo = paths != null && paths.length > 0 ? ImageUtils.decodeBitmapWithinSize(paths[0], FilterGLSurfaceView.maxTextureSize) : null;
        if (photo == null) {
            finish();
            return;
        }
        photoView.setImageBitmap(photo);
        // Each layout change resets the frame to cover the whole displayed image, so any earlier
        // adjustment is lost.
        photoView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            cropRect.set(getPhotoBounds());
            showCropRect();
        });
        findViewById(R.id.crop_fl).setOnTouchListener((v, event) -> onCropTouch(event));
    }

    /**
     * Maps the bitmap's full rectangle through the ImageView's image matrix to find where the
     * picture is drawn. Example: at scale 0.5 with a 20 px horizontal offset, a 1000x800 bitmap
     * gives (20, 0, 520, 400).
     */
    private RectF getPhotoBounds() {
        RectF bounds = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        photoView.getImageMatrix().mapRect(bounds);
        return bounds;
    }

    private boolean onCropTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press within CORNER_SIZE of the bottom-right corner resizes; any other press
                // moves the frame. Example: with the corner at (500, 400) and a touch at (470,
                // 380), the distance is about 36, which is under 48, so the frame resizes.
                resizing = Math.hypot(x - cropRect.right, y - cropRect.bottom) < CORNER_SIZE;
                break;
            case MotionEvent.ACTION_MOVE:
                RectF bounds = getPhotoBounds();
                // lastX and lastY are also set on ACTION_DOWN, so the first move's delta is
                // measured from the press point.
                float dx = x - lastX;
                float dy = y - lastY;
                if (resizing) {
                    // The right and bottom edges are each capped at the image edge and kept at
                    // least CORNER_SIZE past the left and top edges.
                    cropRect.right = Math.max(cropRect.left + CORNER_SIZE, Math.min(bounds.right, cropRect.right + dx));
                    cropRect.bottom = Math.max(cropRect.top + CORNER_SIZE, Math.min(bounds.bottom, cropRect.bottom + dy));
                } else {
                    // The delta is clamped so the whole frame stays inside the image. Example:
                    // with left at 10, bounds.left at 0 and dx at -30, dx becomes max(-10, -30) =
                    // -10.
                    dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, dx));
                    dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, dy));
                    cropRect.offset(dx, dy);
                }
                showCropRect();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Places frameView at the rectangle's top-left corner and sizes it to the rounded width and
     * height.
     */
    private void showCropRect() {
        frameView.setX(cropRect.left);
        frameView.setY(cropRect.top);
        ViewGroup.LayoutParams params = frameView.getLayoutParams();
        params.width = Math.round(cropRect.width());
        params.height = Math.round(cropRect.height());
        frameView.setLayoutParams(params);
    }

    /**
     * Uses the inverted image matrix to turn the view-space frame into bitmap pixels, then rounds
     * and clips the result to the bitmap. If no part of the frame overlaps the bitmap, the whole
     * bitmap is used.
     */
    Rect getPhotoCropRect() {
        Matrix toPhoto = new Matrix();
        photoView.getImageMatrix().invert(toPhoto);
        RectF mapped = new RectF(cropRect);
        toPhoto.mapRect(mapped);
        Rect rect = new Rect();
        mapped.round(rect);
        if (!rect.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
            rect.set(0, 0, photo.getWidth(), photo.getHeight());
        }
        return rect;
    }

    /**
     * A click on crop_done_btn saves the crop; a click on any other view finishes without saving.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done_btn) {
            saveCrop();
        } else {
            finish();
        }
    }

    private void saveCrop() {
        Rect rect = getPhotoCropRect();
        try {
            // The rectangle is already clipped to the bitmap, so createBitmap gets bounds inside
            // the source. If the save fails, the error is logged and the activity stays open.
            PhotoAppUtils.getInstance().saveBitmap(Bitmap.createBitmap(photo, rect.left, rect.top, rect.width(), rect.height()), outputPath);
        } catch (IOException e) {
            Log2.logInfo("CropPhotoActivity", "save failed: " + e.getMessage());
            return;
        }
        // With INTENT_DONE_TO_FINISH set, the output path goes straight back to the caller.
        // Otherwise a preview activity, whose class name comes from a string resource, is started
        // with request code 1008.
        if (getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
            setResult(RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", outputPath));
            finish();
        } else {
            try {
                Intent preview = new Intent(this, Class.forName(getString(StringRes.activity_photo_preview)));
                startActivityForResult(preview.putExtra("INTENT_OUT_PATH", outputPath), 1008);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a preview result with INTENT_DONE_TO_FINISH set closes this screen, and the
        // preview's Intent is passed back to the caller unchanged.
        if (requestCode == 1008 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
