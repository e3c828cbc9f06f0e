/*
 * Lets the user pick several device images grouped into albums, shows the picks in a footer strip
 * with a count against a limit, and hands the result on through a done listener. A cursor loader
 * queries the media store for image ids, album ids, album names and orientation; onLoadFinished
 * groups the rows into Album objects, sorts them and may preselect the album whose file path
 * contains a requested folder. The adapter, the image loader and the selection lists are built in
 * onCreate, which runs before onCreateView wires them to views that depend on the action argument.
 * A locked flag stops paths from being added again until the fragment resumes or unlock is called.
 */
package com.velsavex.corephoto.view.multiselect;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.DimenRes;
import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.CorePhotoApp;
import app.editor.MultiPhotoSelectorActivity2;
import app.log.Log2;
import app.editor.core.image.ImageLoader2;
import app.editor.core.image.support.ImageSupport;
import app.editor.core.image.support.cache.ThumbnailConfig;

import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.view.model.Album;
import com.velsavex.corephoto.view.model.Photo;
import com.velsavex.corephoto.view.selector.SelectorAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses can change the column count, the adapter and the image uri, and can work on the
 * inflated view through onViewReady.
 */
public class MultiPhotoSelectorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    protected static final String TAG = "MultiPhotoSelectorFragment";
    /**
     * Passed as the last thumbnail parameter in loadThumbnail; nothing shown here assigns it, so
     * it is null unless a subclass sets it.
     */
    protected BitmapFactory.Options decodeOptions;
    protected ImageLoader2 imageLoader;
    /**
     * Emptied, not replaced, in onDestroyView, because onLoadFinished fills it only while it is
     * empty.
     */
    protected List<Album> buckets;

    /**
     * The listener gets this fragment, so it can reach the package-private selection state below.
     */
    protected View.OnClickListener itemClickListener = new PhotoItemClickListener(this);
    /**
     * Cleared to null in onDestroy; addFooterPhoto reads its size for the count label, so a photo
     * should be added here before its footer view is built.
     */
    List<Photo> selectedPhotos;
    Drawable selectedBorder;
    /**
     * Comes from EXTRA_MAX_COUNT, or is 15 when no arguments are given.
     */
    int maxCount;
    Button footerCountButton;
    HorizontalScrollView footerScroll;
    LinearLayout footerLayout;
    RecyclerView photoGrid;
    private LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    SelectorAdapter photoAdapter;
    String action;
    private String specificPath;
    int screenWidth;
    int screenHeight;
    TextView headerCountView;
    /**
     * Reset to 0 only in collage mode.
     */
    int collageCount;

    /**
     * Set by addPhotos and lock, cleared by onResume and unlock; while it is set, addPhotoByPath
     * and addPhotos do nothing.
     */
    boolean locked;

    /**
     * Linear scan that returns the first album with a matching id, or null when there is none;
     * onLoadFinished calls it once per cursor row.
     */
    protected static Album findBucket(List<Album> buckets, int id) {
        for (Album bucket : buckets) {
            if (id == bucket.albumId) {
                return bucket;
            }
        }
        return null;
    }

    private View.OnClickListener deleteClickListener = new FooterDeleteClickListener(this);

    View.OnClickListener doneClickListener = new DoneClickListener(this);

    /**
     * Works only after onCreateView has set up the footer views for a multiple-pick mode;
     * otherwise footerLayout and footerScroll are null.
     */
    final void addFooterPhoto(final Photo photo) {
        View layout = LayoutInflater.from(footerLayout.getContext()).inflate(LayoutRes.item_selector_footer_photo, null);
        // The photo is stored as the view's tag so the delete listener can tell which selection
        // the tapped view belongs to.
        layout.setTag(photo);
        final ImageView deleteIv = layout.findViewById(IdRes.item_selector_delete_iv);
        deleteIv.setOnClickListener(deleteClickListener);

        final ImageView iv = layout.findViewById(IdRes.item_selector_footer_iv);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadThumbnail(photo, iv);
        // resize imageview
        int containerHeight = footerScroll.getHeight();
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Thumbnails are square at 70% of the footer strip height; a 200 px strip gives 140 x 140
        // px.
        params.height = (int) (containerHeight * 0.7);
        params.width = params.height;
        iv.setLayoutParams(params);

        footerLayout.addView(layout);
        // Registers one layout listener for each added photo, so it can react once the new child
        // has been measured.
        footerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this, layout));

        if (footerCountButton != null) {
            // Both labels read like "3 / 15": the current selection size against maxCount, and
            // only whichever label the current mode inflated is updated.
            footerCountButton.setText(selectedPhotos.size() + " / " + maxCount);
        }
        if (headerCountView != null) {
            headerCountView.setText(selectedPhotos.size() + " / " + maxCount);
        }
    }

    protected Uri getPhotoUri(Photo photo) {
        // Appends the media-store row id to the external images uri, so sourceId 42 becomes that
        // content uri followed by "/42".
        Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.sourceId));
        return photoUri;
    }

    protected SelectorAdapter createAdapter(int width) {
        // The width is the per-column thumbnail size computed in onCreate.
        return new SelectorAdapter(imageLoader, getActivity(), itemClickListener, buckets, width, false);
    }

    protected void onViewReady(View view) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log2.logInfo(TAG, "onLoaderReset()");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log2.logInfo(TAG, "onLoadFinished()");

        // Builds the album list only once per view: a list that is already filled, or a list
        // already nulled by onDestroy, ends the call here.
        if (buckets == null || buckets.size() != 0) {
            return;
        }

        buckets.clear();

        if (data == null || data.getCount() <= 0) {
            return;
        }

        if (data.moveToFirst()) {
            // Column indices are looked up once, before the loop, and reused for every row.
            final int BUCKET_NAME_INDEX = data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            final int BUCKET_ID_INDEX = data.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            final int PHOTO_ID_INDEX = data.getColumnIndex(MediaStore.Images.Media._ID);
            final int ORIENTATION_INDEX = data.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

            do {
                int bucketId = data.getInt(BUCKET_ID_INDEX);
                Album bucket = findBucket(buckets, bucketId);

                if (bucket == null) {
                    // The first row seen for an album id creates the album and takes its display
                    // name from that row.
                    bucket = new Album();
                    bucket.albumId = bucketId;
                    bucket.name = data.getString(BUCKET_NAME_INDEX);
                    buckets.add(bucket);
                }

                Photo photo = new Photo();
                photo.albumId = bucketId;
                photo.sourceId = data.getLong(PHOTO_ID_INDEX);
                photo.rotation = data.getInt(ORIENTATION_INDEX);
                // Width stays 0 here; only the id, album and rotation are known from the query.
                photo.width = 0;
                bucket.addPhoto(photo);
            } while (data.moveToNext());
        }

        // Uses Album's natural ordering, so Album must be Comparable.
        Collections.sort(buckets);

        // Runs after sorting, so the index it passes to the adapter is the album's position in the
        // sorted list.
        updateBucketSelection();
    }

    protected void loadThumbnail(Photo photo, ImageView view) {
        // The cache key is the media-store id alone, so the same image shares one cache entry in
        // the grid and in the footer.
        String key = String.valueOf(photo.sourceId);
        Object[] params = new Object[]{
                0,
                photo.sourceId,
                photo.rotation,
                decodeOptions
        };
        imageLoader.loadImage(key, params, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before any loader or cache object is built.
        ImageSupport.prepare();

        super.onCreate(savedInstanceState);

        // Fixed at 4 unless a subclass overrides it, and used for both the grid span and the
        // thumbnail width.
        int columnSize = getColumnCount();

        gridLayoutManager = new GridLayoutManager(getActivity(), columnSize);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        int imageSize = getResources().getDimensionPixelSize(DimenRes.image_thumbnail_size);

        // the loader gets its own options; decodeOptions is left unset here
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        ThumbnailConfig thumbnailConfig = new ThumbnailConfig(getActivity(), "myimageloader");
        // A quarter of the memory share goes to the thumbnail cache, and no disk cache is used.
        thumbnailConfig.setMemoryFraction(0.25f);
        thumbnailConfig.diskCacheEnabled = false;

        imageLoader = new ImageLoader2(getActivity(), imageSize, options);
        imageLoader.setLoadingImage(DrawableRes.default_empty_photo);
        imageLoader.addCache(getActivity().getSupportFragmentManager(), thumbnailConfig);

        if (buckets == null) {
            buckets = new ArrayList<>();
        }
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }

        // A field that is already non-zero, for example one set by a subclass, is kept instead of
        // being read from the app helper.
        if (screenWidth == 0) {
            screenWidth = CorePhotoApp.getScreenWidth(getActivity());
        }
        if (screenHeight == 0) {
            screenHeight = CorePhotoApp.getScreenHeight(getActivity());
        }

        // Integer division: a 1080 px wide screen with 4 columns gives 270 px per thumbnail.
        int thumbnailWidth = screenWidth / columnSize;
        photoAdapter = createAdapter(thumbnailWidth);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");
        photoAdapter.setTypeface(typeface);
        selectedBorder = getResources().getDrawable(DrawableRes.selected_photo_border);
        photoAdapter.setSelectedBackground(selectedBorder);

        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist but omit EXTRA_MAX_COUNT, Bundle.getInt returns 0, which then
            // becomes the limit.
            maxCount = args.getInt("EXTRA_MAX_COUNT");
            action = args.getString("EXTRA_ACTION");
            specificPath = args.getString("EXTRA_SPECIFIC_PATH");
        } else {
            maxCount = 15;
            action = "ACTION_MULTIPLE_PICK";
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log2.logInfo(TAG, "onCreateLoader()");
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.ORIENTATION,
        };

        // Rows come back newest-modified first, so photos are handed to each album in that order.
        return new CursorLoader(getActivity(),
                uri, projection, "1) GROUP BY 1, (2", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.frag_multi_photo_selector, null);

        Toolbar toolbar = rootView.findViewById(IdRes.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        photoGrid = rootView.findViewById(IdRes.photo_grid_rv);
        // The grid is used only when a specific folder was requested; otherwise albums show in a
        // vertical list.
        photoGrid.setLayoutManager(specificPath != null ? gridLayoutManager : linearLayoutManager);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.addOnScrollListener(new PhotoGridScrollListener(this));

        ViewStub bottomViewStub = rootView.findViewById(IdRes.multi_photo_bottom_vs);
        // Plain multiple pick inflates a footer with a count button that finishes the selection
        // through doneClickListener.
        if (action.equals("ACTION_MULTIPLE_PICK")) {
            bottomViewStub.setLayoutResource(LayoutRes.include_photo_selector_multi);
            bottomViewStub.inflate();

            footerCountButton = rootView.findViewById(IdRes.footer_count_btn);
            footerScroll = rootView.findViewById(IdRes.footer_selected_hsv);
            footerLayout = rootView.findViewById(IdRes.footer_selected_ll);

            // The footer height is known only after layout, and addFooterPhoto sizes thumbnails
            // from it.
            footerScroll.getViewTreeObserver().addOnGlobalLayoutListener(new FooterScrollLayoutListener(this));
            footerCountButton.setText(selectedPhotos.size() + " / " + maxCount);
            footerCountButton.setOnClickListener(doneClickListener);
        } else if (action.equals("ACTION_MULTIPLE_PICK_FOR_COLLAGE")) {
            bottomViewStub.setLayoutResource(LayoutRes.include_photo_select_multi_collage);
            bottomViewStub.inflate();

            footerScroll = rootView.findViewById(IdRes.footer_selected_hsv);
            footerLayout = rootView.findViewById(IdRes.footer_selected_ll);
            collageCount = 0;
            headerCountView = rootView.findViewById(IdRes.header_count_tv);
            headerCountView.setVisibility(View.VISIBLE);
            headerCountView.setText(selectedPhotos.size() + " / " + maxCount);
        } else {
            // Any other action shows a gallery header instead of a footer; the host activity must
            // be MultiPhotoSelectorActivity2, or the cast in the click handler fails.
            View galleryHeader = rootView.findViewById(IdRes.header_gallery);
            galleryHeader.setVisibility(View.VISIBLE);
            galleryHeader.setOnClickListener(view -> {
                if (getActivity() != null) {
                    ((MultiPhotoSelectorActivity2) getActivity()).launchGalleryPicker();
                }
            });
        }

        // load photo list
        getLoaderManager().initLoader(0, null, this);

        // Hook for subclasses, called after every view and the loader are set up.
        onViewReady(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        Log2.logInfo(TAG, "onDestroy()");
        // The loader is closed and nulled here, after onPause has already flushed it.
        imageLoader.close();
        imageLoader = null;
        selectedBorder = null;
        photoAdapter = null;
        buckets = null;
        selectedPhotos = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log2.logInfo(TAG, "onDestroyView()");
        headerCountView = null;
        footerScroll = null;
        footerLayout = null;
        footerCountButton = null;
        photoGrid = null;
        linearLayoutManager = null;
        gridLayoutManager = null;
        // Clearing lets onLoadFinished rebuild the albums when the view is recreated and the
        // loader delivers again.
        buckets.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log2.logInfo(TAG, "onPause()");
        // Loading is unpaused but told to exit early, so pending loads can finish quickly while
        // the fragment is not visible.
        imageLoader.setPaused(false);
        imageLoader.setExitEarly(true);
        imageLoader.flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log2.logInfo(TAG, "onResume()");
        // Returning to the fragment re-enables adding photos, for example after the done action
        // opened another screen.
        locked = false;
        imageLoader.setExitEarly(false);
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does not set the lock itself; the host activity must implement PhotoSelectionListener, or
     * the cast throws.
     */
    public void addPhotoByPath(String path) {
        if (!locked) {
            Photo photo = new Photo();
            photo.path = path;
            PhotoSelectionHelper.processPhoto(photo, getActivity(), screenWidth, screenHeight, 1, (PhotoSelectionHelper.PhotoSelectionListener) getActivity());
            selectedPhotos.add(photo);
            // Passing null as the view runs the done action straight away with this single photo
            // added.
            doneClickListener.onClick(null);
        }
    }

    public void addPhotos(String[] paths) {
        if (paths != null && !locked) {
            // Locks before the batch, so a second call before onResume or unlock is ignored, and a
            // null array changes nothing.
            locked = true;
            for (String path: paths) {
                Photo photo = new Photo();
                photo.path = path;
                PhotoSelectionHelper.processPhoto(photo, getActivity(), screenWidth, screenHeight, 1, (PhotoSelectionHelper.PhotoSelectionListener) getActivity());
                selectedPhotos.add(photo);
            }
            doneClickListener.onClick(null);
        }
    }

    /**
     * Picks the same layout manager as onCreateView, and returns whatever the adapter reports for
     * committing a pending album change.
     */
    public boolean updateLayoutManager() {
        photoGrid.setLayoutManager(specificPath != null ? gridLayoutManager : linearLayoutManager);
        return photoAdapter.commitAlbumChange();
    }

    public void unlock() {
        locked = false;
    }

    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    protected int getColumnCount() {
        return 4;
    }

    /**
     * Declared for callers that receive picked uris; nothing shown here calls it.
     */
    public interface PhotoPickerCallback {
        void onPhotoPicked(Uri uri);
        void onPickFinished();
    }

    public void lock() {
        locked = true;
    }

    /**
     * Nothing is selected unless a specific folder was requested; the adapter is refreshed either
     * way.
     */
    protected void updateBucketSelection() {
        if (specificPath != null && buckets != null) {
            String path;
            // The index goes up for every album, including empty or null ones, so it stays equal
            // to the album's position in the list.
            int index = 0;
            for (Album bucket : buckets) {
                if (bucket != null && bucket.photos.size() > 0) {
                    Uri photoUri = getPhotoUri(bucket.photos.get(0));
                    // A substring match on the first photo's resolved file path picks the first
                    // matching album, which is made pending and used as the activity title.
                    path = FileUtils.getPath(getActivity(), photoUri);
                    if (path != null) {
                        if (path.contains(specificPath)) {
                            photoAdapter.setPendingAlbum(index);
                            getActivity().setTitle(bucket.name);
                            break;
                        }
                    }
                }
                index++;
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

}
