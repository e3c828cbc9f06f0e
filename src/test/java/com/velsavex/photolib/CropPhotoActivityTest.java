/*
 * Tests the crop screen under Robolectric: a made-up two-colour PNG is passed in through intent
 * extras, and the crop frame is moved with synthetic drags on the crop area. The first test
 * follows the frame into photo pixels through getPhotoCropRect. It then checks that the done
 * button writes the cut region to the shared output file and finishes with RESULT_OK. The second
 * test checks that, when the done-to-finish flag is false, done starts PhotoPreviewActivity with
 * the same output path instead.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropPhotoActivityTest {
    /**
     * Both tests pass this path as INTENT_OUT_PATH and decode it after tapping done.
     */
    private final File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");

    /** A photo made for the test: red left half, blue right half. */
    private static File photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The blue half starts at width / 2. For width 400, columns 0..199 stay red and 200..399
        // turn blue, which the colour check after cropping relies on.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the two colours reach the activity unchanged. The quality
            // argument has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    private CropPhotoActivity open(File photo, boolean doneToFinish) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath())
                .putExtra("INTENT_DONE_TO_FINISH", doneToFinish);
        // setup() takes the activity through create, start and resume. visible() also shows its
        // window, so the crop views have positions and sizes before any touch is sent.
        return Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().visible().get();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        // All three events share one down time, with the move and the up at the same end point.
        // This makes a single straight drag of dx, dy view pixels.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void resizedAndMovedRectangleIsCutFromThePhotosPixels() throws IOException {
        CropPhotoActivity activity = open(photo(400, 300), true);
        View area = activity.findViewById(R.id.crop_fl);
        View frame = activity.findViewById(R.id.crop_frame_v);
        // Before any drag, the rectangle covers the whole 400 x 300 photo.
        assertEquals(new Rect(0, 0, 400, 300), activity.getPhotoCropRect());

        // the lower right corner to the middle of the photo, then the rectangle a quarter of the photo to the right
        float scale = frame.getLayoutParams().width / 400f;
        // scale turns photo pixels into frame pixels. Grabbing one pixel inside the lower-right
        // corner and pulling it back by 200, 150 photo pixels leaves a 200 x 150 rectangle at the
        // origin.
        drag(area, frame.getX() + frame.getLayoutParams().width - 1, frame.getY() + frame.getLayoutParams().height - 1,
                -200 * scale, -150 * scale);
        // Grabbing 10 pixels inside the top-left corner and moving by 100, 75 photo pixels shifts
        // the rectangle to left 100, top 75. The tolerance of 1 absorbs rounding through the view
        // scale.
        drag(area, frame.getX() + 10, frame.getY() + 10, 100 * scale, 75 * scale);
        Rect rect = activity.getPhotoCropRect();
        assertEquals(100, rect.left, 1);
        assertEquals(75, rect.top, 1);
        assertEquals(200, rect.width(), 1);
        assertEquals(150, rect.height(), 1);

        activity.findViewById(R.id.crop_done_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertEquals(rect.width(), cropped.getWidth());
        assertEquals(rect.height(), cropped.getHeight());
        // The crop spans photo columns 100..299. Crop x 10 is photo column 110 (red), and crop x
        // width - 10 is column 290 (blue). Using > 200 instead of exact 255 allows for encoding
        // drift.
        assertTrue(Color.red(cropped.getPixel(10, 10)) > 200 && Color.blue(cropped.getPixel(cropped.getWidth() - 10, 10)) > 200);
    }

    @Test
    public void withoutDoneToFinishTheCropOpensThePreview() throws IOException {
        CropPhotoActivity activity = open(photo(300, 400), false);
        activity.findViewById(R.id.crop_done_btn).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), shown.getStringExtra("INTENT_OUT_PATH"));
        // No drag was made, so the saved crop keeps the photo's full width of 300.
        assertEquals(300, BitmapFactory.decodeFile(out.getAbsolutePath()).getWidth());
    }
}
