/*
 * Inflates the home screen, hides one button when the app package it is checked against isn't
 * installed, then hands the view to onViewReady before returning it.
 */
package app.editor2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.editor.IdRes;
import app.editor.LayoutRes;
import app.log.Log2;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class HomeFragment extends Fragment {

    /**
     * Empty hook called once the home view is inflated and adjusted; subclasses can override it to
     * wire the layout.
     */
    protected void onViewReady(View parent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log2.logInfo("HomeFragment", "onCreateView()");

        View view = inflater.inflate(LayoutRes.frag_home, container, false);

        //Instagram Logic
        View btnInstagram = view.findViewById(IdRes.btn_home_instagram);
        // The null check lets layouts without this button skip the package check.
        if (btnInstagram != null && !PhotoAppUtils.isPackageInstalled("com.instagram.android", getActivity())) {
            btnInstagram.setVisibility(View.GONE);
        }

        onViewReady(view);
        return view;
    }
}
