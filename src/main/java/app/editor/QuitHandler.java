package app.editor;

import android.os.Handler;
import android.os.Message;

class QuitHandler extends Handler {
   final ProEditorActivity activity;

   QuitHandler(ProEditorActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch(msg.arg1) {
         case -2:
         default:
            break;
         case -1:
            this.activity.finish();
      }

   }
}
