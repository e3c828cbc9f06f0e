package app.editor;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {
   final PhotoEditorActivity activity;

   ExitHandler(PhotoEditorActivity activity) {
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
