/*
 * One page of the template grid. Its arguments give the start index, layout type and page size,
 * and on create it takes that slice of the activity's template list. The view shows the slice in a
 * GridView. Its adapter and layout listener share the columnWidth field. Tapping a cell passes the
 * matching template to HomeActivity.launchPicker.
 */
package com.velsavex.blendcollage.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.blend.source.BlendSource;

import com.velsavex.blendcollage.HomeActivity;
import com.velsavex.blendcollage.R;

import java.util.List;

public class TemplatePageFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * After onCreate this holds only this page's slice.
     */
    List<BlendSource> templates;
    /**
     * Zero until GridLayoutListener runs; while it is zero the adapter draws no thumbnails.
     */
    int columnWidth;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int startIndex = this.getArguments().getInt("BUNDLE_START_INDEX");
        int layoutType = this.getArguments().getInt("BUNDLE_LAYOUT_TYPE");
        int countPerPage = this.getArguments().getInt("BUNDLE_COUNT_PER_PAGE");
        // Only layout type 1 is handled; the slicing below needs this list to be set.
        if (layoutType == 1) {
            this.templates = ((HomeActivity)this.getActivity()).getTemplates();
        }

        // The end is clamped to the list size. For example, 37 templates, 16 per page and start 32
        // give 32 to 37, which is five items.
        int endIndex = countPerPage + startIndex;
        if (endIndex > this.templates.size()) {
            endIndex = this.templates.size();
        }

        // subList returns a view backed by the shared activity list, not a copy.
        this.templates = this.templates.subList(startIndex, endIndex);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_blender_template_pager, container, false);
        GridView gridView = rootView.findViewById(R.id.ops_gv);
        int paddingWidth =  this.getResources().getDimensionPixelSize(R.dimen.op_padding_width);
        // Cell padding is twice the op_padding_width dimension.
        int padding = 2 * paddingWidth;
        TemplateGridAdapter adapter = new TemplateGridAdapter(this, padding);
        gridView.setAdapter(adapter);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, gridView, adapter));
        gridView.setOnItemClickListener(this);
        return rootView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((HomeActivity)this.getActivity()).launchPicker(this.templates.get(position));
    }
}
