/*
 * Grid adapter for one page. It renders each template in the page fragment's slice as a padded
 * square ImageView, sized by the fragment's columnWidth.
 */
package com.velsavex.blendcollage.template;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.blend.source.BlendSource;

class TemplateGridAdapter extends BaseAdapter {
    final int padding;
    final TemplatePageFragment fragment;

    TemplateGridAdapter(TemplatePageFragment fragment, int padding) {
        this.fragment = fragment;
        this.padding = padding;
    }

    public int getCount() {
        // Zero while the page fragment has no list set.
        return fragment.templates == null ? 0 : fragment.templates.size();
    }

    public Object getItem(int position) {
        // No item objects are exposed; the click handler looks templates up in the fragment's list
        // by position.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new views get the padding; recycled views keep the padding set here.
            convertView = new ImageView(fragment.getActivity());
            convertView.setPadding(this.padding, this.padding, this.padding, this.padding);
        }

        // Thumbnails are only shown once the column width is known
        if (fragment.columnWidth != 0) {
            // A freshly created view may have no layout params yet. In that case its size is not
            // set here and the bitmap is still drawn.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (params != null) {
                params.width = fragment.columnWidth;
                params.height = fragment.columnWidth;
                convertView.setLayoutParams(params);
            }

            BlendSource source = fragment.templates.get(position);
            ((ImageView) convertView).setImageBitmap(source.getBitmap());
        }

        return convertView;
    }
}
