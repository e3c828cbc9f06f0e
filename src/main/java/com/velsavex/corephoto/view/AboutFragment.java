/*
 * Inflates the about screen and fills its header with the app's version name from the package
 * info.
 */
package com.velsavex.corephoto.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.editor.IdRes;
import app.editor.LayoutRes;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class AboutFragment extends Fragment {
    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.frag_about, null);
        ((TextView) view.findViewById(IdRes.header_version_tv)).setText(PhotoAppUtils.getPackageInfo(getActivity()).versionName);
        return view;
    }
}
