/*
 * Drives a RecyclerView that shows either the album list or the photos of one album, depending on
 * albumIndex: -1 means album mode, and any other value selects albums.get(albumIndex).
 * getItemCount and getItemViewType both read albumIndex, so view type 0 builds album rows and type
 * 1 builds photo tiles sized from itemSize. setPendingAlbum switches to an album and records it,
 * setAlbumIndex moves away without touching that record, and commitAlbumChange switches back to
 * the recorded index and refreshes. All rows share one click listener, and each bound Album or
 * Photo is stored as the view's tag so the listener can tell what was tapped.
 */
package com.velsavex.corephoto.view.selector;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.R;
import app.editor.core.image.loader.ImageDecoder;
import com.velsavex.corephoto.view.model.Album;
import com.velsavex.corephoto.view.model.Photo;

import java.util.List;

public class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;

    protected ImageDecoder imageLoader;
    protected View.OnClickListener clickListener;
    protected Drawable selectedBackground;
    protected List<Album> albums;
    /**
     * -1 selects album list mode; any other value is an index into albums whose photos are listed.
     */
    protected int albumIndex;
    /**
     * The index that commitAlbumChange returns to.
     */
    private int pendingAlbumIndex;
    private boolean multiSelect;

    /**
     * Edge length in pixels used for album thumbnails and photo tiles.
     */
    protected int itemSize;
    private Typeface typeface;

    public SelectorAdapter(ImageDecoder imageLoader, Context context, View.OnClickListener clickListener, List<Album> albums, int itemSize, boolean multiSelect) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.albums = albums;
        this.itemSize = itemSize;
        this.multiSelect = multiSelect;
        // Both indexes start at -1, so the adapter opens on the album list.
        this.pendingAlbumIndex = -1;
        albumIndex = pendingAlbumIndex;
    }

    /**
     * In album mode the count is the number of albums, and in photo mode it is the selected
     * album's photo count; an index past the end gives 0, e.g. index 4 with 3 albums.
     */
    @Override
    public int getItemCount() {
        if (albumIndex == -1) return albums.size();

        if (albumIndex < albums.size()) {
            Album album = albums.get(albumIndex);
            return album.getPhotoCount();
        }
        return 0;
    }

    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }


    /**
     * The type depends on the current mode, not on the position, so all rows share one type at a
     * time.
     */
    @Override
    public int getItemViewType(int position) {
        return albumIndex == -1 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, which onBindViewHolder handles by
        // returning early.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_album, parent, false);
            AlbumViewHolder holder = new AlbumViewHolder(v, clickListener);
            viewHolder = holder;

            // The album thumbnail becomes an itemSize square; the cast requires its parent in the
            // album layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.thumbnail.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.thumbnail.setLayoutParams(params);

            if (typeface != null) {
                holder.nameText.setTypeface(typeface);
                holder.countText.setTypeface(typeface);
            }
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_photo, parent, false);
            // Each photo tile gets a 5 px margin on every side and shrinks by 10, so with itemSize
            // 100 a tile is 90 by 90 but still fills a 100 px cell.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
            params.setMargins(5, 5, 5, 5);
            params.width = itemSize - 10;
            params.height = itemSize - 10;
            v.setLayoutParams(params);

            PhotoViewHolder holder = new PhotoViewHolder(v, clickListener);
            viewHolder = holder;
            // The count badge is 30% of itemSize, e.g. 30 by 30 for itemSize 100.
            holder.countText.setWidth((int) (itemSize * 0.3));
            holder.countText.setHeight((int) (itemSize * 0.3));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;

        if (holder instanceof AlbumViewHolder) {
            Album album = albums.get(position);
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
            albumViewHolder.nameText.setText(album.name);
            albumViewHolder.countText.setText(String.valueOf(album.getPhotoCount()));
            // The album cover is its first photo; the loader key is the source id, and the extra
            // array carries 0, the source id and the rotation.
            if (imageLoader != null) {
                imageLoader.loadImage(String.valueOf(album.getPhoto(0).sourceId), new Object[]{0, album.getPhoto(0).sourceId, album.getPhoto(0).rotation},  albumViewHolder.thumbnail);
            }

            // Tagging the row with its Album lets the shared click listener identify which album
            // was tapped.
            holder.itemView.setTag(album);
        } else if (holder instanceof PhotoViewHolder) {
            // Here position indexes the selected album's photos, not the album list.
            Photo photo = albums.get(albumIndex).getPhoto(position);

            if (multiSelect && ((PhotoViewHolder) holder).zoomButton != null)
                ((PhotoViewHolder) holder).zoomButton.setVisibility(View.GONE);
            // A selected photo shows a check mark in multi-select mode or its selection count
            // otherwise, plus the highlight background; unselected photos reset both, because a
            // recycled holder keeps its previous state.
            if (photo.selectCount > 0) {
                if (multiSelect) {
                    ((PhotoViewHolder) holder).countText.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                } else {
                    ((PhotoViewHolder) holder).checkBox.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).countText.setVisibility(View.VISIBLE);
                    ((PhotoViewHolder) holder).countText.setText(String.valueOf(photo.selectCount));
                }
                holder.itemView.setBackground(selectedBackground);
            } else {
                ((PhotoViewHolder) holder).checkBox.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).countText.setVisibility(View.GONE);
                holder.itemView.setBackground(null);
            }
            if (imageLoader != null) {
                imageLoader.loadImage(String.valueOf(photo.sourceId), new Object[]{0, photo.sourceId, photo.rotation},  ((PhotoViewHolder) holder).thumbnail);
            }
            // The tile and its zoom button both carry the Photo, so either click tells the
            // listener which photo it concerns.
            holder.itemView.setTag(photo);
            ((PhotoViewHolder) holder).zoomButton.setTag(photo);
        }
    }

    /**
     * Switches to the album at once and records it as the index commitAlbumChange returns to; it
     * does not notify the RecyclerView itself.
     */
    public void setPendingAlbum(int albumIndex) {
        this.pendingAlbumIndex = albumIndex;
        this.albumIndex = albumIndex;
    }

    /**
     * Changes the mode without touching the pending index and without notifying, e.g.
     * setAlbumIndex(-1) shows the album list again while the pending album is kept.
     */
    public void setAlbumIndex(int albumIndex) {
        this.albumIndex = albumIndex;
    }

    /**
     * Returns true when the pending album is already shown; otherwise it switches back, refreshes
     * the whole list and returns false, e.g. pending 2 and current -1 give current 2 and false.
     */
    public boolean commitAlbumChange() {
        if (this.albumIndex != pendingAlbumIndex) {
            this.albumIndex = pendingAlbumIndex;
            notifyDataSetChanged();
            return false;
        }
        return true;
    }

    public int getAlbumIndex() {
        return albumIndex;
    }


    protected static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;

        AlbumViewHolder(View v, View.OnClickListener listener) {
            super(v);
            thumbnail = v.findViewById(R.id.item_selector_iv);
            nameText = v.findViewById(R.id.item_selector_name_tv);
            countText = v.findViewById(R.id.item_selector_count_tv);
            // The whole album row reports clicks to the shared listener.
            v.setOnClickListener(listener);
        }
    }

    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView countText;
        ImageView zoomButton;
        ImageView checkBox;

        protected PhotoViewHolder(View v, View.OnClickListener listener) {
            super(v);
            thumbnail = v.findViewById(R.id.item_selector_iv);
            countText = v.findViewById(R.id.item_count_tv);

            // The zoom and check views are optional in the photo layout, and their fields stay
            // null when the view is absent.
            if (v.findViewById(R.id.item_zoom_iv) != null) {
                zoomButton = v.findViewById(R.id.item_zoom_iv);
                zoomButton.setOnClickListener(listener);
            }
            if (v.findViewById(R.id.item_check_iv) != null) {
                checkBox = v.findViewById(R.id.item_check_iv);
            }

            // The tile and its zoom button both report to the same listener.
            v.setOnClickListener(listener);

        }
    }
}
