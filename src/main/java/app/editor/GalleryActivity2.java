/*
 * Shows the app's .jpg photos in a grid and sends the user to related screens. onCreate builds the
 * photo list, wraps it in an adapter, and attaches a GalleryLayoutListener that sizes cells once
 * the grid is measured. It then loads files if storage permission is granted, or asks for it.
 * Tapping a cell opens the activity class returned for code 402, and the menu opens a slideshow
 * app or a multi-pick screen for code 401. The static shouldRefresh flag, set when leaving for
 * multi-pick, makes onResume reload the list.
 */
package app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.log.Log2;

import com.velsavex.corephoto.support.EditorIntents;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PermissionUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.gallery.PhotoGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity2 extends AppCompatActivity {

    protected GridView photoGrid;
    protected BaseAdapter adapter;

    /**
     * Holds File objects. openPhotoAt casts entries back to File, so only files may be added.
     */
    protected List<Object> photos;
    protected int adPosition;
    /**
     * Cell size last applied by GalleryLayoutListener, in pixels. It is 0 until the first layout
     * pass.
     */
    int itemSize;

    public static int sessionCount;

    /**
     * Static, so it carries across instances; while it is true, each onResume reloads the photo
     * list.
     */
    public static boolean shouldRefresh;

    /**
     * Asks for between 1 and 15 photos from the app's root folder, tagged with the collage pick
     * action.
     */
    private void launchMultiPick() {
        Intent intent = new Intent(this, getActivityClass(401));
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        intent.putExtra("ACTION_SPECIFIC_FOLDER", PhotoAppUtils.getInstance().getRootFolder().getAbsolutePath());
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intent);
    }



    /**
     * Loads synchronously on the calling thread when permission is held. Otherwise it asks for
     * permission, and onRequestPermissionsResult calls back here once it is granted.
     */
    private void loadPhotosIfPermitted() {
        if (PermissionUtils.hasStoragePermission(this)) {
            loadPhotoFiles();
            adapter.notifyDataSetChanged();
        } else {
            PermissionUtils.requestStoragePermission(this, false);
        }
    }

    /**
     * Sends the tapped file, its position and whether this follows an edit to the viewer class for
     * code 402.
     */
    protected void openPhotoAt(int pos, boolean isAfterEdit) {
        File photoFile = (File) photos.get(pos);
        Intent intent = new Intent(this, getActivityClass(402));
        intent.putExtra("INTENT_POSITION", pos);
        intent.putExtra("INTENT_FILE", photoFile);
        intent.putExtra("INTENT_IS_AFTER_EDIT", isAfterEdit);
        startActivity(intent);
    }

    /**
     * Maps a screen code to the activity to start. It returns null here; subclasses override it to
     * supply the classes for codes 401 and 402.
     */
    protected Class<?> getActivityClass(int mode) {
        return null;
    }

    /**
     * Casts the adapter to PhotoGridAdapter, so an override of createAdapter must return that type
     * or also override this method. Setting the adapter again makes the grid rebuild its cells at
     * the new height.
     */
    protected void applyItemSize(int itemSize) {
        ((PhotoGridAdapter) adapter).setThumbHeight(itemSize);
        photoGrid.setAdapter(adapter);
    }

    protected BaseAdapter createAdapter() {
        return new PhotoGridAdapter(this, photos);
    }

    protected void openSlideshowApp() {
        EditorIntents.openEditor(this, PhotoAppUtils.getInstance().getRootFolder(),
                "com.velsavex.photoslideshow");
    }

    /**
     * Resolves the camera activity from the class name stored in a string resource. A missing
     * class is only printed, and the gallery finishes in either case.
     */
    public void onBtnClick(View v) {
        if (v.getId() == R.id.btn_gallery_camera) {
            Class<?> cameraClass = null;
            try {
                cameraClass = Class.forName(getString(R.string.activity_gallery_camera));
                Intent intent = new Intent(this, cameraClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        photoGrid = (GridView) findViewById(R.id.photo_gv);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            photoGrid.setNestedScrollingEnabled(true);
        }
        // The list must exist before createAdapter, which receives it. The adapter in turn must
        // exist before the layout listener fires and calls applyItemSize.
        photos = new ArrayList();
        adapter = createAdapter();
        photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GalleryLayoutListener(this));
        photoGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int pos, long id) {
                openPhotoAt(pos, false);
            }
        });

        // Hook for subclasses, run after the grid is wired up and before the first load.
        onGalleryReady();

        loadPhotosIfPermitted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_slideshow) {
            openSlideshowApp();
        } else if (id == R.id.menu_collage) {
            shouldRefresh = true;
            launchMultiPick();
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and results and checks the permission directly.
        if (PermissionUtils.hasStoragePermission(this)) {
            loadPhotosIfPermitted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log2.logInfo("GalleryActivity", "onResume() shouldRefresh:" + shouldRefresh);
        if (shouldRefresh) {
            loadPhotosIfPermitted();
            adapter.notifyDataSetChanged();
        }
    }

    protected void onGalleryReady() {
    }

    /**
     * Clears the list first so repeated loads do not duplicate entries. A null file list leaves
     * the grid empty, and null or missing files are skipped.
     */
    protected void loadPhotoFiles() {
        photos.clear();
        List<File> files = FileUtils.getPhotoFiles(this,
                ".jpg");
        if (files != null) {
            for (File f : files) {
                if (f != null && f.exists()) {
                    photos.add(f);
                }
            }
        }
    }

}
