/*
 * Drives the template chooser activity: before each test it grants storage permission and builds
 * the activity through resume, then a test swipes one of its two view pagers, taps a cell in that
 * page's grid and checks the intent started for a result. tap returns that started intent, and
 * indexInRow works out the template index the chooser is expected to send by counting only the
 * earlier templates with the same photo count. Other tests check how many pages a pager has, that
 * the two pagers move together, and what the saved-template list holds.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.blend.source.BlendSource;
import app.editor.blend.source.template.BlankTemplate;
import app.editor.blend.source.template.GridTemplate;

import com.velsavex.corephoto.support.templates.TemplateRepository;
import com.velsavex.corephoto.view.gallery.PhotoPagerAdapter;
import com.velsavex.photolib.CollageDEditorActivity;
import com.velsavex.photolib.CollageFEditorActivity;
import com.velsavex.photolib.CollageSEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateChooserTest {
    /**
     * Created anew in openTheChooser before every test.
     */
    private TemplateActivity chooser;

    @Before
    public void openTheChooser() {
        // The permission is granted before the activity is built, so it is already in place during
        // onCreate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooser = Robolectric.buildActivity(com.velsavex.photolib.TemplateActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the pagers and their pages exist
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the pager to the page and taps the template at this place of it. */
    private ShadowActivity.IntentForResult tap(int pagerId, int page, int position) {
        ViewPager pager = chooser.findViewById(pagerId);
        // With smoothScroll false the pager jumps straight to the page, and the idle that follows
        // lets it attach that page's fragment.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // For a page that is already added, instantiateItem hands back the existing fragment,
        // whose view holds the grid.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        GridView grid = fragment.requireView().findViewById(IdRes.ops_gv);
        // performItemClick goes through the grid's item click listener, and the position is also
        // passed as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // This consumes the queued intent, so two taps in one test each get their own; it is null
        // if the tap started nothing for a result.
        return shadowOf(chooser).getNextStartedActivityForResult();
    }

    /** The template's place among the list's templates of as many photos. */
    private static int indexInRow(List<BlendSource> templates, int position) {
        // Every entry up to position must be a GridTemplate, or the casts throw
        // ClassCastException. For example, with counts [1, 2, 2, 3, 2] and position 4, two earlier
        // entries also have 2 photos, so the result is 2. Position 0 always gives 0.
        int count = ((GridTemplate) templates.get(position)).getPhotoCount();
        int index = 0;
        for (BlendSource other : templates.subList(0, position)) {
            index += ((GridTemplate) other).getPhotoCount() == count ? 1 : 0;
        }
        return index;
    }

    @Test
    public void gridTemplateOpensTheGridCollageWithEmptyCellsThenDoneClosesTheChooser() {
        // Page 1, cell 4 is list index countPerPage + 4, because each page shows getCountPerPage
        // templates in list order.
        int position = chooser.getCountPerPage() + 4;
        ShadowActivity.IntentForResult started = tap(IdRes.layout_grid_vp, 1, 4);

        GridTemplate template = (GridTemplate) chooser.getGridTemplates().get(position);
        assertEquals(CollageDEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        // There is one path slot per photo of the template, and the first slot is null because no
        // photo has been chosen yet.
        String[] cells = started.intent.getStringArrayExtra("INTENT_PATHS");
        assertEquals(template.getPhotoCount(), cells.length);
        assertEquals(null, cells[0]);
        assertEquals(indexInRow(chooser.getGridTemplates(), position), started.intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        assertTrue(started.intent.hasExtra("INTENT_OUT_PATH"));

        // Sending back RESULT_OK with INTENT_DONE_TO_FINISH makes the chooser finish and pass the
        // same flag on in its own result.
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_DONE_TO_FINISH", true));
        assertTrue(chooser.isFinishing());
        assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
    }

    @Test
    public void curveTemplatesOpenTheTemplateCollageAndTheBlankOneTheFreeCollage() {
        // On the classic pager, page 0 cell 5 is index 5 of getSavedTemplates, a list that begins
        // with the blank template.
        ShadowActivity.IntentForResult started = tap(IdRes.layout_classic_vp, 0, 5);
        assertEquals(CollageSEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(indexInRow(chooser.getSavedTemplates(), 5), started.intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));

        // Cell 0 is the blank template. It opens the free collage editor with an empty path array
        // and index 0.
        started = tap(IdRes.layout_classic_vp, 0, 0);
        assertEquals(CollageFEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.intent.getStringArrayExtra("INTENT_PATHS").length);
        assertEquals(0, started.intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
    }

    @Test
    public void pagesHoldThePageSizeAndSwipingOnePagerMovesTheOther() {
        // With 12 per page, 25 items need three pages (24 + 1), while 24 items fill exactly two.
        assertEquals(3, new PhotoPagerAdapter(chooser.getSupportFragmentManager(), 25, 1, 12).getCount());
        assertEquals(2, new PhotoPagerAdapter(chooser.getSupportFragmentManager(), 24, 1, 12).getCount());
        int perPage = chooser.getCountPerPage();
        ViewPager grids = chooser.findViewById(IdRes.layout_grid_vp);
        ViewPager curves = chooser.findViewById(IdRes.layout_classic_vp);
        // This is the same ceiling division: for example, 30 templates at 12 per page gives (30 +
        // 11) / 12 = 3 pages.
        assertEquals((chooser.getGridTemplates().size() + perPage - 1) / perPage, grids.getAdapter().getCount());

        grids.setCurrentItem(1);
        // The idle runs the posted page-change work, so the classic pager's position has been
        // updated by the time it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, curves.getCurrentItem());
    }

    @Test
    public void blankTemplateComesFirstInTheSavedListThenTemplatesOfUpToNinePhotos() {
        List<BlendSource> saved = chooser.getSavedTemplates();
        assertTrue(saved.get(0) instanceof BlankTemplate);
        // The size is the repository's saved templates plus the blank entry at the front. The loop
        // below casts every entry to GridTemplate, the blank one included.
        assertEquals(TemplateRepository.loadSavedTemplates().size() + 1, saved.size());
        for (BlendSource template : saved) {
            assertTrue(((GridTemplate) template).getPhotoCount() <= 9);
        }
    }
}
