/*
 * Feeds a grid of template thumbnails, one cell per entry in the owning TemplateFragment's
 * operations list, each an ImageView that the host TemplateActivity fills. Every entry must be a
 * GridTemplate and the host a TemplateActivity, or the casts in getView fail.
 */
package app.editor2;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.editor.TemplateActivity;
import app.editor.blend.source.template.GridTemplate;

class ImageGridAdapter extends BaseAdapter {

        final TemplateFragment owner;
        final int padding;

        ImageGridAdapter(TemplateFragment owner, int padding) {
            super();
            this.owner = owner;
            this.padding = padding;
        }

        public int getCount() {
            // A null list shows an empty grid.
            return owner.operations == null ? 0 : owner.operations.size();
        }

        public Object getItem(int position) {
            // Items are not exposed by position; entries are read from owner.operations.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Recycled views are reused as they are; only new ones get the padding set.
            if (v == null) {
                ImageView imageView = new ImageView(owner.getActivity());
                imageView.setPadding(padding, padding, padding, padding);
                v = imageView;
            }

            GridTemplate item = (GridTemplate) owner.operations.get(position);

            TemplateActivity templateActivity = (TemplateActivity) owner.getActivity();

            templateActivity.loadThumbnail((ImageView) v, item);

            return v;
        }
    }
