/*
 * Handler for ProEditorActivity's quit dialog. It switches on the button constant in msg.arg1; the
 * positive button finishes the activity, and every other value is ignored.
 */
package app.editor;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class QuitHandler extends Handler {
   final ProEditorActivity activity;

   QuitHandler(ProEditorActivity activity) {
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
