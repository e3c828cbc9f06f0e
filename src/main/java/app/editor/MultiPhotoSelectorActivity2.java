/*
 * Lets the user pick several photos through a hosted selector fragment, once storage permission is
 * granted. The chosen file paths then go back to the caller, to a forward activity, or to a
 * collage screen. onCreate asks for permission; once it is held, readIntentAndSetup reads limits
 * from the intent, builds the fragment and finds the busy views. The collage buttons and the
 * pick-finished callback show a busy overlay and ask PhotoSelectionHelper for action 2 or 3. That
 * action returns through onActionRequested to submitSelection or finishWithSelection. The
 * submitting and destroyed flags stop either path from running twice or after teardown.
 */
package app.editor;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.editor.base.BaseActivity;
import app.editor.core.image.ImageLoader;
import app.log.Log2;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PermissionUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.multiselect.MultiPhotoSelectorFragment;
import com.velsavex.corephoto.view.multiselect.PhotoSelectionHelper;
import com.velsavex.corephoto.view.model.Photo;

import java.io.File;
import java.util.List;

public class MultiPhotoSelectorActivity2 extends AppCompatActivity implements MultiPhotoSelectorFragment.PhotoPickerCallback, PhotoSelectionHelper.PhotoSelectionListener {
    /**
     * View id of the last pressed collage button, which submitSelection maps to a forward type.
     */
    private int                   collageType;
    /**
     * Created in readIntentAndSetup with RGB_565 and reused for every preview; onPhotoPicked
     * rewrites its bounds and sample fields each time, so setup must have run before any pick
     * callback.
     */
    private BitmapFactory.Options decodeOptions;
    private int                   maxCount;
    private int                   minCount;
    private String                action;
    /**
     * Set while a selection is being handed off, so repeated taps or helper callbacks do nothing;
     * onResume clears it.
     */
    private boolean               submitting;
    private boolean               destroyed;
    /**
     * Set when a gallery photo was added, so the next onResume leaves the busy overlay up once
     * instead of hiding it.
     */
    private boolean               pendingGalleryResult;
    protected MultiPhotoSelectorFragment photoFragment;
    /**
     * Optional activity, read from the launching intent, that receives the result of
     * finishWithSelection in place of the caller.
     */
    protected  Class<?> forwardActivity;
    private ProgressBar busyProgress;
    private TextView    busyText;
    private FrameLayout fragmentContainer;
    private int         screenWidth;
    private int         screenHeight;
    /**
     * Folder passed in the intent; when it is non-null, onResume refreshes the fragment's layout
     * manager.
     */
    private String specificFolder;

    /**
     * Setup is re-run only when permission is now held; a denial leaves the screen without a
     * fragment and does not ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode
                                          , String[] permissions
                                          , int[] grantResults) {
        if (PermissionUtils.hasStoragePermission(this)) {
            checkStoragePermission();
        }
    }

    /**
     * Setup runs only with permission; otherwise the request is made and its answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        if (PermissionUtils.hasStoragePermission(this)) {
            readIntentAndSetup();
        } else {
            PermissionUtils.requestStoragePermission(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_selector);
        checkStoragePermission();
    }

    @Override
    protected void onDestroy() {
        Log2.logInfo("MultiPhotoSelectorActivity", "num of Editor instances:" + BaseActivity.instanceCount);
        // The shared helper is released only when BaseActivity's counter reads zero, and it is
        // kept while that counter is non-zero.
        if (BaseActivity.instanceCount == 0) {
            PhotoSelectionHelper.release(this);
        }
        // Marks teardown so that a late submitSelection or finishWithSelection call does nothing.
        destroyed = true;
        super.onDestroy();
    }

    protected void readIntentAndSetup() {
        Intent intent = getIntent();

        action = intent.getAction();
        // A launch without an action is treated as a multiple pick, which finishWithSelection
        // tests with contains.
        if (action == null) {
            action = "ACTION_MULTIPLE_PICK";
        }

        // Previews decode at two bytes per pixel, and onPhotoPicked uses the screen size below to
        // cap their resolution.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        screenWidth = CorePhotoApp.getScreenWidth(this);
        screenHeight = CorePhotoApp.getScreenHeight(this);

        // The limits default to 0 and 15 whether or not extras exist; without extras, the folder
        // and the forward activity stay null.
        if (intent.getExtras() != null) {
            minCount = intent.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0);
            maxCount = intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
            specificFolder = intent.getStringExtra("ACTION_SPECIFIC_FOLDER");
            forwardActivity = (Class<?>) intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY");
        } else {
            minCount = 0;
            maxCount = 15;
        }

        // The limits above must be read before this bundle is filled, because the fragment
        // receives them only through its arguments.
        Bundle bundle = new Bundle();
        putFragmentArgs(bundle);
        this.createFragment(bundle);

        busyProgress = (ProgressBar) findViewById(R.id.busy_pb);
        busyText = (TextView) findViewById(R.id.busy_tv);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_fl);

        Log2.logInfo("MultiPhotoSelectorActivity", "maxNumOfSelected:" + maxCount);
        // If the container already holds a fragment, for instance one the fragment manager
        // restored, that instance is kept and the one built above is discarded.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_fl) != null) {
            photoFragment = (MultiPhotoSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_fl);
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fragment_fl, photoFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    protected void putFragmentArgs(Bundle bundle) {
        bundle.putInt("EXTRA_MAX_COUNT", maxCount);
        bundle.putString("EXTRA_ACTION", action);
        if (specificFolder != null && !"".equals(specificFolder)) {
            bundle.putString("EXTRA_SPECIFIC_PATH", specificFolder);
        }
    }

    protected void createFragment(Bundle args) {
        photoFragment = new MultiPhotoSelectorFragment();
        photoFragment.setArguments(args);
    }

    /**
     * onActivityResult runs before onResume, so a gallery result that set pendingGalleryResult
     * keeps the overlay for this one resume. Every resume also clears submitting, so the user can
     * submit again after returning from a forward or collage screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (photoFragment != null) {
            if (pendingGalleryResult) {
                pendingGalleryResult = false;
            } else {
                hideBusy();
            }

            if (specificFolder != null) {
                photoFragment.updateLayoutManager();
            }
        }
        submitting = false;
    }

    /**
     * The result of updateLayoutManager decides whether Up closes the screen; when it is false,
     * the title returns to the app name. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (photoFragment.updateLayoutManager()) {
                finish();
            } else {
                setTitle(R.string.app_name);
            }
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back works like Up, but it also exits when setup never created the fragment, for example
        // while permission is still denied.
        if (photoFragment == null || photoFragment.updateLayoutManager()) {
            super.onBackPressed();
        } else {
            setTitle(R.string.app_name);
        }
    }

    /**
     * Previews a picked photo in a borderless dialog that closes on any tap. The file's bounds are
     * read first without decoding pixels, then a power-of-two sample size is chosen.
     */
    @Override
    public void onPhotoPicked(Uri photoUri) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        ImageView imgView = new ImageView(this);
        String path = FileUtils.getPath(this, photoUri);
        final int matchParent = RelativeLayout.LayoutParams.MATCH_PARENT;
        int inSampleSize = 1;

        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decodeOptions);

        // halve the decoded size until it is no larger than twice the screen area
        int height = decodeOptions.outHeight;
        int width = decodeOptions.outWidth;
        // Example with a 4000 by 3000 image on a 1080 by 1920 screen: 12,000,000 exceeds
        // 4,147,200, so one pass gives 2000 by 1500, which is 3,000,000 pixels, with inSampleSize
        // 2.
        while (width * height > screenHeight * 2 * screenWidth) {
            inSampleSize *= 2;
            width /= 2;
            height /= 2;
        }
        decodeOptions.inSampleSize = inSampleSize;
        // Bounds-only mode must be switched off, since the same options object is passed to the
        // real load below.
        decodeOptions.inJustDecodeBounds = false;
        imgView.setOnClickListener(v -> dialog.cancel());
        ImageLoader.load(this, path, imgView, null, decodeOptions);

        dialog.addContentView(imgView, new RelativeLayout.LayoutParams(matchParent, matchParent));
        dialog.show();
    }

    @Override
    public void onPickFinished() {
        showBusy();
        PhotoSelectionHelper.requestAction(3, this);
    }

    @Override
    public void onProgress(int progress) {
        // Shows progress against the selection size, such as 3/10, but only while the busy text is
        // on screen.
        if (busyText.getVisibility() == View.VISIBLE && photoFragment.getSelectedPhotos() != null) {
            busyText.setText(progress + "/" + photoFragment.getSelectedPhotos().size());
        }
    }

    /**
     * The fragment stays visible but dimmed behind the indicator; hideBusy undoes both and clears
     * the count text.
     */
    protected void showBusy() {
        if (busyProgress != null) {
            busyProgress.setVisibility(View.VISIBLE);
        }

        if (busyText != null) {
            busyText.setVisibility(View.VISIBLE);
        }

        fragmentContainer.animate().alpha(0.1f);
    }

    protected void hideBusy() {
        if (busyProgress != null) {
            busyProgress.setVisibility(View.GONE);
        }

        if (busyText != null) {
            busyText.setVisibility(View.GONE);
            busyText.setText("");
        }

        fragmentContainer.animate().alpha(1);
    }

    @Override
    public void onActionRequested(int actionId) {
        // Action 2 is requested by the collage buttons and action 3 by onPickFinished; any other
        // id is ignored.
        if (actionId == 2) {
            submitSelection();
        } else if (actionId == 3) {
            finishWithSelection();
        }
    }

    /**
     * All collage buttons share this click handler. The fragment is locked against changes and is
     * unlocked again only when submitSelection finds too few photos.
     */
    public void onCollageBtnClick(View v) {
        collageType = v.getId();
        photoFragment.lock();
        showBusy();
        PhotoSelectionHelper.requestAction(2, this);
    }

    /**
     * Shows the busy overlay before leaving, and the result comes back as request 102. If no app
     * can take the intent, the overlay is hidden and a toast explains why.
     */
    public void launchGalleryPicker() {
        showBusy();
        final String type = "image/*";
        try {
            Intent intent;
            // KitKat and later use the document picker for openable content; older versions use a
            // chooser over content pickers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(type);
            } else {
                Intent galleryIntent = new Intent();
                galleryIntent.setType(type);
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                intent = Intent.createChooser(galleryIntent, "Select Picture");
            }

            startActivityForResult(intent, 102);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            hideBusy();
            PhotoAppUtils.showToast(this, getString(R.string.str_no_gallery_app));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK, and unknown request codes, go to the inherited handling.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 101 is the forward or collage activity. When it reports it is done, this
                // screen passes that flag on to its own caller and closes.
                case 101:
                    if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DONE_TO_FINISH", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                // Request 102 is a single gallery document; it is added only when it resolves to a
                // file path and the fragment exists.
                case 102:
                    Uri uri = data.getData();
                    if(uri != null) {
                        String path = FileUtils.getPath(this, uri);
                        Log2.logInfo("MultiPhotoSelectorActivity", "onActivityResult() path:" + path);
                        if (path != null && photoFragment != null) {
                            pendingGalleryResult = true;
                            photoFragment.addPhotoByPath(path);
                        }
                    }
                    break;
                // Request 103 carries several URIs in ClipData; each becomes a path, and the whole
                // array is added in one call.
                case 103:
                    ClipData clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        String[] paths = new String[clipData.getItemCount()];
                        for (int i = 0; i < paths.length; i++) {
                            paths[i] = FileUtils.getPath(this, clipData.getItemAt(i).getUri());
                        }
                        if (photoFragment != null) {
                            photoFragment.addPhotos(paths);
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds file paths for the selection and opens the collage screen that collageType selects. A
     * photo without a path is resolved from its MediaStore id.
     */
    public void submitSelection() {
        if (!submitting && !destroyed) {
            submitting = true;
            hideBusy();

            List<Photo> selectedPhotos = photoFragment.getSelectedPhotos();
            int i = 0;

            if (selectedPhotos.size() >= minCount) {
                String[] paths = new String[selectedPhotos.size()];
                for (Photo photo : selectedPhotos) {
                    if (photo.path != null) {
                        paths[i++] = photo.path;
                    } else {
                        paths[i++] = FileUtils.getPath(this, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.sourceId)));
                    }
                }
                int forwardType;
                // Curve collage switches to type 1 above nine photos: 9 photos give 2, and 10 give
                // 1. An unmatched button id returns without launching anything.
                if (collageType == R.id.btn_grid_collage) {
                    forwardType = 1;
                } else if (collageType == R.id.btn_curve_collage) {
                    forwardType = paths.length <= 9 ? 2 : 1;
                } else if (collageType == R.id.btn_free_collage) {
                    forwardType = 3;
                } else {
                    return;
                }
                launchForwardActivity(paths, resolveForwardClass(forwardType));
            } else {
                PhotoAppUtils.showToast(this, getString(R.string.str_min_selected_photos, new Object[] {
                        Integer.valueOf(minCount)
                }));
                submitting = false;
                photoFragment.unlock();
            }
        }
    }

    /**
     * The output is a timestamp-named .jpg in the app's root folder, and the result returns as
     * request 101. An empty list launches nothing.
     */
    private void launchForwardActivity(String[] paths, Class<?> forwardActivity) {
        if (paths != null && paths.length > 0) {
            Intent intent = new Intent(this, forwardActivity);
            intent.putExtra("INTENT_OUT_PATH", new File(PhotoAppUtils.getInstance().getRootFolder()
                                                                    , PhotoAppUtils.getTimestamp() + ".jpg").getAbsolutePath());
            intent.putExtra("INTENT_PATHS", paths);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Subclasses map the type chosen in submitSelection (1, 2 or 3) to the activity to open.
     */
    protected Class<?> resolveForwardClass(int forwardType) {
        return null;
    }

    /**
     * Puts the selection into the launching intent, then either forwards it or returns it. For
     * multiple picks every photo becomes a path and the minimum is enforced; otherwise paths are
     * added only when exactly one photo is selected.
     */
    public void finishWithSelection() {
        if (!submitting && !destroyed) {
            List<Photo> selectedPhotos = photoFragment.getSelectedPhotos();
            Intent intent = getIntent();

            if (action.contains("ACTION_MULTIPLE_PICK")) {
                String[] paths = new String[selectedPhotos.size()];
                int i = 0;
                for (Photo photo : selectedPhotos) {
                    // A stored path is used directly only when the photo also has a width of 0;
                    // every other photo is resolved through its MediaStore URI.
                    if (photo.path != null && photo.width == 0) {
                        paths[i++] = photo.path;
                    } else {
                        paths[i++] = FileUtils.getPath(this, toMediaUri(photo));
                    }
                }
                if (paths.length < minCount) {
                    submitting = false;
                    photoFragment.unlock();
                    hideBusy();
                    PhotoAppUtils.showToast(this, getString(R.string.str_min_selected_photos, minCount));
                    return;
                }
                intent.putExtra("INTENT_PATHS", paths);
            } else if (selectedPhotos.size() == 1) {
                Photo singlePhoto = selectedPhotos.get(0);
                if (singlePhoto.path != null && singlePhoto.width == 0) {
                    intent.putExtra("INTENT_PATHS", new String[]{
                            singlePhoto.path
                    });
                } else {
                    final String actualPath = FileUtils.getPath(this, toMediaUri(singlePhoto));
                    if (actualPath != null) {
                        intent.putExtra("INTENT_PATHS", new String[] {actualPath});
                    }
                }
                // The single pick is removed from the fragment's list once it has been copied into
                // the intent.
                selectedPhotos.clear();
            }

            // The same intent, now carrying the paths, is retargeted at the forward class, and its
            // answer returns as request 101.
            if (this.forwardActivity != null) {
                intent.setClass(this, this.forwardActivity);
                startActivityForResult(intent, 101);
                submitting = true;
            } else {
                finishWithResult(intent);
            }
        }
    }

    /**
     * For example, sourceId 42 gives the external images content URI with /42 appended.
     */
    protected Uri toMediaUri(Photo photo) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.sourceId));
    }

    protected void finishWithResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
        // Stays set after finish so that no later callback submits again.
        submitting = true;
    }
}
