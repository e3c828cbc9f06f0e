/*
 * Shows one photo file in a zoomable view. onCreate reads the path and sample size from the
 * arguments and prepares decode options and a placeholder; onCreateView inflates the layout and
 * calls loadPhoto; onDestroyView recycles the view's background drawable. Without a path nothing
 * is loaded.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.core.image.ImageLoader;

import com.velsavex.corephoto.support.ImageUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

public class PhotoFragment extends Fragment {

    private ImageViewTouch imageView;
    /**
     * Built only when a path is given; RGB_565 uses 2 bytes per pixel and keeps no alpha.
     */
    private BitmapFactory.Options decodeOptions;
    private Bitmap placeholder;
    protected File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getArguments().getString("BUNDLE_PATH");
        // A missing key gives 0, which BitmapFactory treats like 1 (no downsampling); e.g. 4
        // decodes a 4000 × 3000 photo at 1000 × 750.
        int inSampleSize = getArguments().getInt("BUNDLE_IN_SAMPLE_SIZE");

        if (path != null) {
            photoFile = new File(path);

            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inSampleSize = inSampleSize;
            //decode the placeholder
            placeholder = BitmapFactory.decodeResource(getResources(),DrawableRes.default_empty_photo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.fragment_photo, container, false);
        imageView = (ImageViewTouch) view.findViewById(IdRes.photo_iv);

        loadPhoto();

        return view;
    }

    /**
     * Needs imageView from onCreateView; fits the image to the screen and recycles the old
     * background before handing file, placeholder and options to ImageLoader.
     */
    public void loadPhoto() {
        if (photoFile != null) {
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            ImageUtils.recycleDrawable(imageView.getBackground());
            ImageLoader.load(getActivity().getApplication(), photoFile.getAbsolutePath(), imageView, placeholder, decodeOptions);
        }
    }

    @Override
    public void onDestroyView() {
        Log.d("PhotoFragment", "onDestroyView()");
        // imageView stays null when no view was ever created.
        if (imageView != null)
            ImageUtils.recycleDrawable(imageView.getBackground());
        super.onDestroyView();
    }
}
