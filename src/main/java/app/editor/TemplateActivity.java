/*
 * Template picker screen with two paged thumbnail grids: grid templates, and saved templates with
 * a blank template prepended. setupTemplates needs the laid-out pager size; from it, it derives
 * how many thumbnails fit on a page, sizes every thumbnail, builds a cached ImageLoader2 and
 * attaches a PhotoPagerAdapter and page indicator to each pager. openEditor takes a chosen
 * template, checks storage permission, asks a subclass hook for the editor class and starts it for
 * result, and a done-to-finish result closes this screen as well. The loader follows the activity
 * lifecycle: it exits early on pause, resumes on resume and is closed on destroy.
 */
package app.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.blend.source.BlendSource;
import app.editor.blend.source.template.BlankTemplate;
import app.editor.blend.source.template.GridTemplate;
import app.editor.blend.source.template.SavedTemplate;
import app.editor.core.image.ImageLoader2;
import app.editor.core.image.support.cache.ThumbnailConfig;
import app.log.Log2;

import com.velsavex.corephoto.support.PermissionUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.templates.TemplateRepository;
import com.velsavex.corephoto.view.gallery.PhotoPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemplateActivity extends AppCompatActivity {
   /**
    * Null until setupTemplates runs with a usable size, which is why each lifecycle method checks
    * it.
    */
   protected ImageLoader2 imageLoader;
   protected List<BlendSource> gridTemplates;
   protected List<BlendSource> savedTemplates;
   protected BlendSource selectedTemplate;
   /**
    * Adapter of the saved-template pager, kept so that onResume can refresh it.
    */
   protected PhotoPagerAdapter curveAdapter;
   /**
    * Number of thumbnails on one pager page; zero until setupTemplates computes it.
    */
   private int countPerPage;

   /**
    * Each pager gets its own adapter built with the template count, layout type and per-page
    * count. Type 2 marks the saved-template pager, whose adapter is remembered for refreshing.
    */
   private CirclePageIndicator setupPager(int viewPagerId, int indicatorId, int countOfTemplates, int layoutType) {
      ViewPager viewPager = (ViewPager)this.findViewById(viewPagerId);
      PhotoPagerAdapter bottomPagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager(), countOfTemplates, layoutType, this.countPerPage);
      viewPager.setAdapter(bottomPagerAdapter);
      CirclePageIndicator indicator = (CirclePageIndicator)this.findViewById(indicatorId);
      indicator.setViewPager(viewPager);
      if (layoutType == 2) {
         this.curveAdapter = bottomPagerAdapter;
      }

      return indicator;
   }

   void setupTemplates(int width, int height) {
      // A zero width or height means layout has not happened yet, so the call does nothing.
      if (width != 0 && height != 0) {
         int numOfColumns = 6;
         // Six fixed columns set the cell size and rows fill the height, e.g. 1080x600 gives
         // cellSize 180, 3 rows and 18 per page.
         int cellSize = width / numOfColumns;
         int numOfRows = height / cellSize;
         this.countPerPage = numOfRows * numOfColumns;
         Log2.logInfo("TemplateActivity", "numOfRows:" + numOfRows + " countPerPage:" + this.countPerPage);
         // A height smaller than one cell yields zero per page; returning here also avoids
         // dividing by zero in the page counts below.
         if (this.countPerPage == 0) {
            return;
         }

         // These getters load lazily; the saved list gets its blank entry on first load.
         this.gridTemplates = this.getGridTemplates();
         this.savedTemplates = this.getSavedTemplates();
         // The padding is subtracted four times, e.g. 180 minus 4 times 6px gives 156px
         // thumbnails.
         int itemWidth = cellSize - this.getResources().getDimensionPixelSize(DimenRes.op_padding_width) * 2 * 2;
         Iterator iterator = this.gridTemplates.iterator();

         while(iterator.hasNext()) {
            // Every entry must be a GridTemplate, or this cast throws ClassCastException.
            GridTemplate gridTemplate = (GridTemplate)iterator.next();
            gridTemplate.setThumbSize(itemWidth);
         }

         iterator = this.savedTemplates.iterator();

         while(iterator.hasNext()) {
            GridTemplate saveTemplate = (GridTemplate)iterator.next();
            saveTemplate.setThumbSize(itemWidth);
         }

         // RGB_565 thumbnails use two bytes per pixel, and the cache may take a quarter of its
         // memory budget.
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inPreferredConfig = Bitmap.Config.RGB_565;
         ThumbnailConfig thumbnailCache = new ThumbnailConfig(this, "myopthumb1");
         thumbnailCache.setMemoryFraction(0.25F);
         this.imageLoader = new ImageLoader2(this, itemWidth, options);
         this.imageLoader.addCache(this.getSupportFragmentManager(), thumbnailCache);
         CirclePageIndicator indicator1 = this.setupPager(IdRes.layout_grid_vp, IdRes.indicator_grid, this.getGridTemplates().size(), 1);
         CirclePageIndicator indicator2 = this.setupPager(IdRes.layout_classic_vp, IdRes.indicator_curve, this.getSavedTemplates().size(), 2);
         // This is a ceiling division, e.g. 40 templates at 18 per page give 2 full pages plus 1
         // partial page, so 3.
         int gridPageCount = this.getGridTemplates().size() / this.countPerPage + (this.getGridTemplates().size() % this.countPerPage == 0 ? 0 : 1);
         int curvePageCount = this.getSavedTemplates().size() / this.countPerPage + (this.getSavedTemplates().size() % this.countPerPage == 0 ? 0 : 1);
         // The indicators are cross-linked: each listener is given the other pager's page count
         // and indicator.
         indicator1.setOnPageChangeListener(new IndicatorPageLimitListener(this, curvePageCount, indicator2));
         indicator2.setOnPageChangeListener(new IndicatorPageLimitListener(this, gridPageCount, indicator1));
      }
   }

   /**
    * Keeps only the templates whose photo count equals rowId and returns the selected template's
    * position among them. Example: counts [2,3,2,2] with the last entry selected give row
    * [t0,t2,t3] and index 2. If the template is not found, the result is 0.
    */
   protected int indexInRow(List<BlendSource> templates, int rowId, BlendSource selectedTemplate) {
      List templatesInRow = new ArrayList();
      Iterator iterator = templates.iterator();

      while(iterator.hasNext()) {
         BlendSource template = (BlendSource)iterator.next();
         if (((GridTemplate)template).getPhotoCount() == rowId) {
            templatesInRow.add(template);
         }
      }

      int index = templatesInRow.indexOf(selectedTemplate);
      return index == -1?0:index;
   }

   // Hook for subclasses, called at the end of onCreate.
   protected void onViewsCreated() {
   }

   /**
    * The cache key is the class name, extended with the template name for GridTemplate, so other
    * source types share one key per class. Null views or templates are ignored.
    */
   public void loadThumbnail(ImageView imageView, BlendSource template) {
      if(imageView != null && template != null) {
         String classname = template.getClass().getSimpleName();
         if(template instanceof GridTemplate) {
            String name = ((GridTemplate)template).getName();
            classname = classname + name;
         }

         Object[] params = new Object[]{Integer.valueOf(2), template};
         this.imageLoader.loadImage(classname, params, imageView);
      }

   }

   // Subclasses return the editor activity for a template kind.
   protected Class<?> getActivityClass(int id) {
      return null;
   }

   /**
    * The template is stored first so that onRequestPermissionsResult can retry with it once
    * permission is granted.
    */
   public void openEditor(BlendSource template) {
      this.selectedTemplate = template;
      if(PermissionUtils.hasStoragePermission(this)) {
         int inputImageCount = ((GridTemplate)template).getPhotoCount();
         Class clsActivity;
         int templateIndex;
         // Kind ids are 3 for blank, 2 for saved and 1 for grid; the blank template always opens
         // at index 0.
         if(template instanceof BlankTemplate) {
            clsActivity = this.getActivityClass(3);
            templateIndex = 0;
         } else {
            List templates;
            if(template instanceof SavedTemplate) {
               clsActivity = this.getActivityClass(2);
               templates = this.savedTemplates;
            } else {
               clsActivity = this.getActivityClass(1);
               templates = this.gridTemplates;
            }

            // The index is the template's position among templates with the same photo count, not
            // in the whole list.
            templateIndex = this.indexInRow(templates, inputImageCount, template);
         }

         Intent intent = new Intent(this, clsActivity);
         // An array of null entries sized to the template's photo count tells the editor how many
         // images to collect.
         String[] inputImages = new String[inputImageCount];
         // The output file name is a timestamp with a .jpg suffix, placed in the app's root
         // folder.
         File outFile = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestamp() + ".jpg");
         intent.putExtra("INTENT_PATHS", inputImages);
         intent.putExtra("INTENT_OUT_PATH", outFile.getAbsolutePath());
         intent.putExtra("INTENT_TEMPLATE_INDEX", templateIndex);
         // Request code 1 is the one onActivityResult checks for the done-to-finish flag.
         this.startActivityForResult(intent, 1);
      } else {
         boolean inEditor = false;
         PermissionUtils.requestStoragePermission(this, inEditor);
      }

   }

   /**
    * Loaded once; the blank template is inserted at index 0 only on this first load, so repeated
    * calls do not duplicate it. The repository's list must therefore accept add.
    */
   public List<BlendSource> getSavedTemplates() {
      if(this.savedTemplates == null) {
         this.savedTemplates = TemplateRepository.loadSavedTemplates();
         this.savedTemplates.add(0, new BlankTemplate());
      }

      return this.savedTemplates;
   }

   public List<BlendSource> getGridTemplates() {
      if(this.gridTemplates == null) {
         this.gridTemplates = TemplateRepository.loadGridTemplates();
      }

      return this.gridTemplates;
   }

   /**
    * When the editor reports it is done, the flag is passed on to this screen's caller and this
    * screen closes too, so the whole chain finishes together.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(resultCode == RESULT_OK && requestCode == 1 && data != null) {
         boolean isDoneToFinish = data.getBooleanExtra("INTENT_DONE_TO_FINISH", false);
         if(isDoneToFinish) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("INTENT_DONE_TO_FINISH", true);
            this.setResult(RESULT_OK, returnIntent);
            this.finish();
         }
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutRes.activity_template);
      Toolbar toolbar = (Toolbar)this.findViewById(IdRes.toolbar);
      this.setSupportActionBar(toolbar);
      if(this.getSupportActionBar() != null) {
         this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }

      ViewPager vp = (ViewPager)this.findViewById(IdRes.layout_grid_vp);
      // Pager dimensions are zero until layout, so sizing is left to a global-layout listener
      // given this activity and the pager.
      vp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewPagerLayoutListener(this, vp));
      this.onViewsCreated();
   }

   public void onDestroy() {
      if(this.imageLoader != null) {
         this.imageLoader.close();
      }

      super.onDestroy();
   }

   /**
    * Every item is reported as handled; only the home arrow closes the screen.
    */
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == android.R.id.home) {
         this.finish();
      }

      return true;
   }

   /**
    * Tells the loader to stop outstanding work early and flushes its cache.
    */
   public void onPause() {
      super.onPause();
      if(this.imageLoader != null) {
         this.imageLoader.setPaused(false);
         this.imageLoader.setExitEarly(true);
         this.imageLoader.flush();
      }

   }

   /**
    * The request code and results are ignored; permission is checked again directly and, if
    * granted, the stored template is opened.
    */
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if(PermissionUtils.hasStoragePermission(this)) {
         this.openEditor(this.selectedTemplate);
      }

   }

   public void onResume() {
      super.onResume();
      if(this.imageLoader != null) {
         this.imageLoader.setExitEarly(false);
         // A non-null loader implies that setupTemplates also set curveAdapter, since both are
         // assigned in the same call.
         this.curveAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Thumbnails per page as computed by setupTemplates, or 0 before that runs.
    */
   public int getCountPerPage() {
      return this.countPerPage;
   }
}
