/*
 * Backs a list or grid with one image view per entry of the owner's items, reporting zero entries
 * while items is null. Each cell shows the entry's thumbnail, loaded from its thumb path when one
 * exists and otherwise taken from its in-memory bitmap. The position equal to the owner's
 * selectedIndex gets the selected border as its background.
 */
package editor.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.blend.source.BlendSource;

import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.util.List;

class ThumbnailAdapter extends BaseAdapter {

    final BaseUIHelper2 owner;
    final AbsListView.LayoutParams itemParams;

    ThumbnailAdapter(BaseUIHelper2 helper, AbsListView.LayoutParams params) {
        owner = helper;
        itemParams = params;
    }

    @Override
    public int getCount() {
        List<BlendSource> items = owner.items;
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resolvedView = convertView;
        // Padding is applied only when a view is created; recycled views keep the padding they
        // already have.
        if (resolvedView == null) {
            ImageView imageView = new ImageView(owner.activity);
            imageView.setPadding(owner.borderPadding, owner.borderPadding, owner.borderPadding, owner.borderPadding);
            resolvedView = imageView;
        }

        // Reapplied on every call so recycled and new cells share the same size.
        resolvedView.setLayoutParams(itemParams);
        // Positions past the current list size leave the view unchanged.
        if (position < owner.items.size()) {
            BlendSource source = owner.items.get(position);
            ImageView imageView = (ImageView) resolvedView;
            ImageUtils.recycleDrawable(imageView.getBackground());
            imageView.setImageBitmap(source.getThumbPath() != null ? PhotoAppUtils.getInstance().loadBitmap(source.getThumbPath()) : source.getBitmap());
            // Clearing the background for unselected positions stops a recycled view from keeping
            // the border of another row.
            imageView.setBackgroundDrawable(position == owner.selectedIndex ? owner.selectedBorderDrawable : null);
        }

        return resolvedView;
    }
}
