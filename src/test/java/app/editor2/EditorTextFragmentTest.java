/*
 * Checks that the text editor fragment, opened with a starting text that is then replaced, draws
 * the typed text into a PNG file when done is pressed, reports the file path and the text to its
 * listener, and removes itself. NATIVE graphics mode gives bitmaps real pixel data, so the saved
 * image can be decoded and its pixels counted.
 */
package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.IdRes;

import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextFragmentTest {

  @Test
  public void doneRendersTheTypedTextToAPngAndHandsOnItsPathAndText() throws IOException {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    EditorTextFragment fragment = new EditorTextFragment();
    Bundle args = new Bundle();
    // The edit below replaces this starting text, so the listener must receive "Hello" and not
    // this argument.
    args.putString("BUNDLE_INPUT_TEXT", "Sample");
    fragment.setArguments(args);
    // The lambda writes into this array because a captured local must be effectively final; index
    // 0 receives the path and index 1 the text.
    String[] result = new String[2];
    fragment.setOnTextSavedListener((path, text) -> {
      result[0] = path;
      result[1] = text;
    });
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment, "textFrag").addToBackStack("textFrag").commit();
    // idleFor moves the looper clock on by a second, so the commit and any delayed work run before
    // the view is used.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    ((EditText) fragment.requireView().findViewById(IdRes.fg_editor_text_text_et)).setText("Hello");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    fragment.requireView().findViewById(IdRes.action_done).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertEquals("Hello", result[1]);
    Bitmap png;
    try (FileInputStream in = new FileInputStream(result[0])) {
      png = BitmapFactory.decodeStream(in);
    }
    // Counts fully opaque pixels whose every channel is above 200; more than 50 of them shows that
    // text was actually drawn into the image.
    int white = 0;
    for (int y = 0; y < png.getHeight(); y++) {
      for (int x = 0; x < png.getWidth(); x++) {
        int c = png.getPixel(x, y);
        if (Color.alpha(c) == 255 && Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) white++;
      }
    }
    assertTrue("white text pixels: " + white, white > 50);
    // Done also removes the fragment, so it is no longer added.
    assertFalse(fragment.isAdded());
  }
}
