package app.editor;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.velsavex.corephoto.support.PhotoAppUtils;

/**
 * Handles the response of the confirm deletion dialog
 * </p>
 * If the positive button was chosen, the current photoFile is deleted and removed from the MediaStore.
 */
class DeleteConfirmHandler extends Handler {
  final PhotoActivity activity;

  DeleteConfirmHandler(PhotoActivity activity) {
    this.activity = activity;
  }

  // decide what to do according to the response from the confirmation dialog
  @Override
  public void handleMessage(Message msg) {
    // arg1 carries the id of the dialog button that was pressed. Any other value is ignored.
    switch (msg.arg1) {
      case DialogInterface.BUTTON_NEGATIVE:
        break;
      case DialogInterface.BUTTON_POSITIVE:
        // keep the path since the file is deleted below
        String path = activity.currentFile.getAbsolutePath();
        // The MediaStore entry is removed and the viewer closed only when the file delete
        // succeeds. If the delete fails, nothing else happens and the activity stays open.
        if (activity.currentFile.delete()) {
          PhotoAppUtils.removeFromMediaStore(activity, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

          // Tells the gallery to reload its list, since a file is gone.
          GalleryActivity2.shouldRefresh = true;
          activity.finish();
        }
        break;
    }
  }
}
