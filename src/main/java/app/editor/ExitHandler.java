/*
 * Handler for the quit-without-saving dialog in PhotoEditorActivity. It reads the clicked button
 * constant from msg.arg1; only the positive button finishes the activity, and negative or any
 * other value does nothing.
 */
package app.editor;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {
   final PhotoEditorActivity activity;

   ExitHandler(PhotoEditorActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch(msg.arg1) {
         case DialogInterface.BUTTON_NEGATIVE:
         default:
            break;
         case DialogInterface.BUTTON_POSITIVE:
            this.activity.finish();
      }

   }
}
