/*
 * Lists the stickers of one asset folder as square image cells and records taps in a selection
 * list that folderMap holds per folder. The constructor sizes cells from the screen width and
 * picks a sample size from the first sticker's width. onBindViewHolder highlights selected
 * stickers, starts the image load and tags each cell with its position for StickerClickListener.
 */
package app.sticker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.CorePhotoApp;
import app.editor.DrawableRes;
import app.editor2.StickerPageFragment;
import app.editor.core.image.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {
	private int sampleSize;
	private int imageSize;
	private int imagePadding;
	private String folderName;
	private Bitmap placeholder;

	/**
	 * StickerClickListener reads and changes these package-visible fields.
	 */
	String[] stickerNames;
	Activity activity;
	StickerPageFragment pageFragment;
	int maxSelect;
	List<String> selected;
	private Map<String, List<String>> folderMap;
	private View.OnClickListener clickListener;

	public static class StickerViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;

		public StickerViewHolder(View itemView, View.OnClickListener listener) {
			super(itemView);
			this.image = (ImageView) itemView;
			itemView.setOnClickListener(listener);
		}
	}

	public StickerGridAdapter(StickerPageFragment pageFragment, androidx.collection.ArrayMap<String, List<String>> folderMap, int maxSelect,
			String folderName, String[] stickerNames) {
		this.clickListener=new StickerClickListener(this);
		this.folderName = folderName;
		this.stickerNames = stickerNames;
		this.maxSelect = maxSelect;
		this.folderMap = folderMap;
		// The list kept in folderMap is the same object that clicks change, so the selections stay
		// in the map for this folder. A folder with no entry gets a new empty list added.
		selected = folderMap.get(folderName);
		if (selected == null) {
			selected = new ArrayList<String>();
			folderMap.put(folderName, selected);
		}
		this.activity = pageFragment.getActivity();
		this.pageFragment = pageFragment;
		this.placeholder = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.default_empty_photo);

		int width = CorePhotoApp.getScreenWidth(activity);
		// Four cells take up 80% of the width. On a 1080-pixel screen each cell is 216 pixels,
		// with 13 pixels of padding.
		this.imageSize = (int) ((width * 0.8) / 4);
		this.imagePadding = (int) ((width * 0.05) / 4);

		// read only the bounds of the first sticker to learn its width
		int imageWidth=0;
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=true;
			String path = "stickers" + "/" + folderName + "/" + stickerNames[0];
			InputStream is = activity.getAssets().open(path);
			try {
				BitmapFactory.decodeStream(is, null, options);
			} finally {
				is.close();
			}
			imageWidth=options.outWidth;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		sampleSize=2;
		// Sample size becomes 4 instead of 2 on low-memory devices or when the first sticker is
		// wider than 300 pixels. If reading the bounds failed, imageWidth stays 0 and only the
		// memory check counts.
		if(CorePhotoApp.isLowMemoryClass(activity)||imageWidth>300){
			sampleSize=4;
		}
		
	}

	// total number of stickers selected across all folders
	final int countSelected() {
		// A null map or a null folder entry counts as zero.
		int count = 0;
		if (folderMap != null) {
			Iterator<Entry<String, List<String>>> iter = folderMap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, List<String>> entry = iter.next();
				if (entry.getValue() != null) {
					count += entry.getValue().size();
				}
			}
		}

		return count;
	}

	@Override
	public int getItemCount() {
		return stickerNames.length;
	}

	@Override
	public void onBindViewHolder(StickerViewHolder holder, int position) {
		String imagePath = stickerNames[position];
		// Rebinding sets the highlight again from the list, because recycled cells keep their old
		// background.
		if (selected.contains(imagePath)) {
			holder.image.setBackgroundColor(0xa0ffffff);
		} else {
			holder.image.setBackgroundResource(DrawableRes.btn_clickable_bg);
		}

		String path = "stickers" + "/" + folderName + "/" + imagePath;
		ImageLoader.loadImage(activity, path, holder.image, placeholder, sampleSize);

		// StickerClickListener reads this tag to find the sticker name.
		holder.image.setTag(position);
	}

	@Override
	public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView v = new ImageView(parent.getContext());
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Cells are square at imageSize, and the same padding value is used as both margin and
		// inner padding.
		params.height = params.width = imageSize;
		params.setMargins(imagePadding, imagePadding, imagePadding, imagePadding);
		v.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
		v.setLayoutParams(params);
		StickerViewHolder vh = new StickerViewHolder(v, clickListener);
		return vh;
	}

}
