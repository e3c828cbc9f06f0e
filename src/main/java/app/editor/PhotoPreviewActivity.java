/*
 * Shows a saved photo named by the INTENT_OUT_PATH extra as a half-resolution preview and a
 * full-resolution expanded view, with an info panel and share, rate and home actions. onCreate
 * first reads the image bounds for the size text, then reuses one BitmapFactory.Options for both
 * loads. Toolbar items and on-screen buttons both end in handleMenuAction, keyed by id. showInfo
 * tracks the info panel so Back closes it first, and the spinner shown before the rate page is
 * hidden again on resume.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.base.BusyIndicator;
import app.editor.core.image.ImageLoader;

import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.support.RateUtils;
import com.velsavex.corephoto.support.ShareUtils;

import java.io.File;

public class PhotoPreviewActivity extends AppCompatActivity implements BusyIndicator {

    private View infoLayout;

    /**
     * True while infoLayout is visible; set by the info action and cleared by the panel's own
     * click listener.
     */
    private boolean showInfo;
    protected File photoFile;

    /**
     * Empty hook called after photoFile is set and both image loads start, before the ad area is
     * handled.
     */
    protected void onPrepare() {
        // do nothing
    }

    private void handleMenuAction(int menuId) {
        if (menuId == android.R.id.home) {
            finish();
        } else if (menuId == R.id.photo_preview_iv) {
            infoLayout.setVisibility(View.VISIBLE);
            showInfo = true;
        } else if (menuId == R.id.menu_home) {
            // Returns RESULT_OK with INTENT_DONE_TO_FINISH set to true to whichever activity
            // started this one.
            Intent data = new Intent();
            data.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (menuId == R.id.btn_rate) {
            showBusy();
            RateUtils.openRatePage(this);
        } else if (menuId == R.id.btn_info) {
            PhotoAppUtils.showImageInfo(this, photoFile);
        } else if (menuId == R.id.menu_share) {
            ShareUtils.shareFile(this, photoFile, "image/*");
        } else {
            ShareUtils.shareFileFromMenu(this, menuId, photoFile, "image/*");
        }
    }

    @Override
    public void onBackPressed() {
        if (showInfo) {
            // Clicking the panel runs its listener, which hides it and clears showInfo, so this
            // Back press does not leave the activity.
            infoLayout.callOnClick();
        } else {
            super.onBackPressed();
        }
    }

    public void onBtnClick(View view) {
        handleMenuAction(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // set info
        String path = getIntent().getStringExtra("INTENT_OUT_PATH");
        photoFile = new File(path);
        ImageView ivPreview = (ImageView) findViewById(R.id.photo_preview_iv);
        ImageView expanded = (ImageView) findViewById(R.id.expanded_image);
        infoLayout = findViewById(R.id.photo_info_ll);
        infoLayout.setOnClickListener(v -> {
            infoLayout.setVisibility(View.GONE);
            showInfo = false;
        });
        TextView tvPath = (TextView) infoLayout.findViewById(R.id.photo_path_tv);
        tvPath.setText(path);
        TextView tvInfo1 = (TextView) infoLayout.findViewById(R.id.photo_info1_tv);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.default_empty_photo);

        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, giving text such as
        // 4000x3000 followed by the formatted file size.
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        tvInfo1.setText(options.outWidth + "x" + options.outHeight + "   " + FileUtils.formatSize(photoFile.length()));

        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Preview decode: a sample size of 2 halves each side, so a 4000x3000 photo decodes to
        // 2000x1500, at two bytes per pixel in RGB_565.
        options.inSampleSize = 2;
        ImageLoader.load(this, photoFile.getAbsolutePath(), ivPreview, placeholder, options);

// load expanded
        options.inPreferredConfig = CorePhotoApp.isMediumMemoryClass(this) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // The same Options object is reused for the expanded view at full size, with ARGB_8888
        // only on a medium memory class.
        options.inSampleSize = 1;
        ImageLoader.load(this, photoFile.getAbsolutePath(), expanded, placeholder, options);

        onPrepare();

        // Hides adv_ll only for a premium user whose layout has it; otherwise an ad is loaded into
        // the photo_preview_vs stub.
        if (PreferenceHelper.getInstance().getBoolean("IS_PREMIUM_USER", false) && (findViewById(R.id.adv_ll) != null)) {
            findViewById(R.id.adv_ll).setVisibility(View.GONE);
        } else {
            RateUtils.loadAd(this, (ViewStub) findViewById(R.id.photo_preview_vs));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutIds.activity_photo_preview, menu);
        if (menu.findItem(R.id.menu_share) != null) {
            // Share stays visible only while this integer preference reads 0, the default passed
            // here.
            if (PreferenceHelper.getInstance().getInt("", 0) == 0) {
                menu.findItem(R.id.menu_share).setVisible(true);
            } else {
                menu.findItem(R.id.menu_share).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        handleMenuAction(id);
        return true;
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
    protected void onResume() {
        super.onResume();
        hideBusy();
    }
}
