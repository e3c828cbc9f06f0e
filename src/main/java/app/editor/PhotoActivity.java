/*
 * Pages through the app's saved .jpg files, one PhotoFragment per page, starting at the file
 * passed in the intent. It offers share, delete, info and set-as actions on whichever file is
 * current. onCreate loads the list and positions the pager; PhotoPageListener then updates
 * currentFile on each page change, and the menu and buttons act on that field. Deleting goes
 * through a confirmation dialog whose handler removes the file and closes the screen. After an
 * edit, the pager holds a single page and no menu is inflated.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.editor.base.BusyIndicator;
import app.editor2.PhotoFragment;
import app.log.Log2;

import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.ShareUtils;
import com.velsavex.corephoto.view.ButtonDialog;

import java.io.File;
import java.util.List;

/**
 * Displays the saved photos one at a time in a pager.
 */
public class PhotoActivity extends AppCompatActivity implements BusyIndicator {

  protected ViewPager viewPager;
  protected List<File> photoFiles;
  /**
   * File the actions apply to. It is first set from the intent, then replaced by the pager's start
   * file, then by PhotoPageListener.
   */
  protected File currentFile;
  protected boolean afterEdit;
  protected int startPosition;
  protected PhotoPagerAdapter pagerAdapter;
  /**
   * Passed to every page fragment: 2 on low-memory devices, otherwise 1.
   */
  private int inSampleSize;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    inSampleSize = CorePhotoApp.isLowMemoryClass(this) ? 2 : 1;
    // The position extra is read here but replaced below by the file's index in the freshly loaded
    // list.
    startPosition = getIntent().getExtras().getInt("INTENT_POSITION");
    afterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
    currentFile = (File) getIntent().getExtras().getSerializable("INTENT_FILE");
    photoFiles = FileUtils.getPhotoFiles(this, ".jpg");

    // If the passed file is not in the list, indexOf gives -1 and the pager starts at 0.
    startPosition = photoFiles.indexOf(currentFile);
    if (startPosition == -1) {
      startPosition = 0;
    }
    viewPager = (ViewPager) findViewById(R.id.photos_pager);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new PhotoPageListener(this));

    Log2.logInfo("PhotoActivity", "position:" + startPosition + " files size:" + photoFiles.size());
    viewPager.setCurrentItem(startPosition);
    // Guards an empty list, where position 0 has no file and currentFile keeps the value from the
    // intent.
    if (startPosition < photoFiles.size()) {
      currentFile = photoFiles.get(startPosition);
    }
    viewPager.setPageTransformer(true, new PhotoPageTransformer(this));

    onPagerCreated();
  }

  /**
   * Hook for subclasses, run once the pager, adapter and listeners are in place.
   */
  protected void onPagerCreated() {
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (!afterEdit) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.activity_photo, menu);
    }
    return true;
  }

  /**
   * The handler holds this activity and closes it only if deleting the current file succeeds.
   */
  @SuppressLint("HandlerLeak")
  private void confirmDelete() {
    // construct the handler to response back from the confirm dialog
    Message responseMsg = Message.obtain(new DeleteConfirmHandler(this));
    // show the confirmation dialog
    ButtonDialog buttonDialog = new ButtonDialog(this, R.string.title_warning, R.string.str_message_delete, android.R.string.cancel, android.R.string.ok, responseMsg);
    buttonDialog.show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Up always closes the screen; the other actions need a current file and only log when it is
    // null. Items not matched here go to the share helper with their id.
    if (itemId == android.R.id.home) {
      finish();
    } else if (currentFile != null) {
      if (itemId == R.id.btn_set_as) {
        setAsWallpaper();
      } else if (itemId == R.id.btn_delete) {
        confirmDelete();
      } else if (itemId == R.id.btn_info) {
        PhotoAppUtils.showImageInfo(this, currentFile);
      } else {
        ShareUtils.shareFileFromMenu(this, itemId, currentFile, "image/*");
      }
    } else {
      Log2.logDebug("PhotoActivity", "photoFile is NULL.");
    }

    return true;
  }

  /**
   * Offers the file to apps that accept ACTION_ATTACH_DATA; if the chooser cannot start, a toast
   * is shown instead.
   */
  private void setAsWallpaper() {
    Uri photoUri = Uri.fromFile(currentFile);
    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
    setAs.setDataAndType(photoUri, "image/jpg");
    setAs.putExtra("mimeType", "image/jpg");
    try {
      startActivity(Intent.createChooser(setAs, "Set As"));
    } catch (Exception e) {
      e.printStackTrace();
      PhotoAppUtils.showToast(this, "This operation is not supported.");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log2.logInfo("PhotoActivity", "onResume");
    hideBusy();
  }

  @Override
  public void showBusy() {
    if (findViewById(R.id.busy_pb) != null) {
      findViewById(R.id.busy_pb).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideBusy() {
    if (findViewById(R.id.busy_pb) != null) {
      findViewById(R.id.busy_pb).setVisibility(View.GONE);
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log2.logInfo("PhotoActivity", "onActivityResult");
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        // Request 1 marks the gallery for refresh and makes each live page reload its photo
        // through getItemPosition.
        case 1:
          GalleryActivity2.shouldRefresh = true;
          GalleryActivity2.sessionCount = startPosition;
          pagerAdapter.notifyDataSetChanged();
          break;
        default:
          super.onActivityResult(requestCode, resultCode, data);
          break;
      }
    }
  }

  public void onBtnClick(View v) {
    // Each button needs a non-empty file list and a current file; ids not listed do nothing.
    if (photoFiles != null && photoFiles.size() != 0) {
      if (currentFile != null) {
        int id = v.getId();
        if (id == R.id.messenger_send_btn) {
          ShareUtils.shareToMessenger(this, currentFile, "image/*");
        } else if (id == R.id.btn_facebook) {
          ShareUtils.shareToFacebook(this, currentFile, "image/*");
        } else if (id == R.id.btn_instagram) {
          ShareUtils.shareToInstagram(this, currentFile, "image/*");
        } else if (id == R.id.btn_twitter) {
          ShareUtils.shareToTwitter(this, currentFile, "image/*");
        } else if (id == R.id.btn_whatsapp) {
          ShareUtils.shareToWhatsApp(this, currentFile, "image/*");
        } else if (id == R.id.btn_messenger) {
          ShareUtils.shareToMessenger(this, currentFile, "image/*");
        } else if (id == R.id.btn_share) {
          ShareUtils.shareFile(this, currentFile, "image/*");
        }
      } else {
        Log2.logDebug("PhotoActivity", "photoFile is NULL.");
      }
    }
  }

  private class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      int photoCount = photoFiles.size();
      // After an edit, one page is reported whatever the list size.
      if (afterEdit) {
        photoCount = 1;
      }
      return photoCount;
    }

    @Override
    public Fragment getItem(int position) {
      File photoFile = photoFiles.get(position);
      Fragment fragment = new PhotoFragment();
      Bundle args = new Bundle();
      args.putString("BUNDLE_PATH", photoFile.getAbsolutePath());
      args.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * notifyDataSetChanged calls this for each live fragment, so each one reloads its photo, and
     * the inherited result keeps it in place.
     */
    @Override
    public int getItemPosition(Object item) {
      PhotoFragment frag = (PhotoFragment) item;
      frag.loadPhoto();
      return super.getItemPosition(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

  }

}
