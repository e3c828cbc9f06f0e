/*
 * Supplies one StickerPageFragment per folder. It turns each folder entry into a folder name by
 * cutting its .png suffix, then lists that folder's sticker assets once per position and keeps
 * them in a cache.
 */
package app.sticker.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.editor2.StickerPageFragment;
import app.log.Log2;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;

public class StickerPagerAdapter extends FragmentStatePagerAdapter {

	private String[] folderNames;
	private Context context;
	private androidx.collection.ArrayMap<Integer, String[]> stickerCache;

	public StickerPagerAdapter(FragmentManager fm, Context context, String[] folderNames) {
		super(fm);
		this.context = context;
		this.folderNames = folderNames;
		stickerCache = new androidx.collection.ArrayMap<Integer, String[]>(folderNames.length);
	}

	private String stripPngExtension(String s) {
		// Everything from the last ".png" onward is removed, so "animals.png" becomes "animals".
		int index = s.lastIndexOf(".png");
		return s.substring(0, index);
	}

	private String[] loadStickers(int position) {
		if (stickerCache.get(position) == null) {
			try {
				String folderName = stripPngExtension(folderNames[position]);
				String[] stickerNames = context.getAssets().list("stickers" + "/" + folderName);
				// sort by the numeric file name before the extension
				Arrays.sort(stickerNames, (lhs, rhs) -> {
					// Comparing numbers puts "2.png" before "10.png", which string order would
					// reverse. Each name needs digits before its first dot.
					int left = Integer.parseInt(lhs.substring(0, lhs.indexOf(".")));
					int right = Integer.parseInt(rhs.substring(0, rhs.indexOf(".")));
					return left - right;
				});

				stickerCache.put(position, stickerNames);

			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
		return stickerCache.get(position);
	}

	@Override
	public int getCount() {
		return folderNames.length;
	}

	@Override
	public Fragment getItem(int position) {
		String[] stickerNames = loadStickers(position);
		String folderName = stripPngExtension(folderNames[position]);

		// The fragment gets the folder name and the sorted sticker names through its arguments.
		Fragment fragment = new StickerPageFragment();
		Bundle b = new Bundle();
		b.putString("BUNDLE_FOLDER_NAME", folderName);
		b.putStringArray("BUNDLE_STICKERS", stickerNames);
		Log2.logInfo("StickerPagerAdapter", "getItem() folderName:" + folderNames[position]);
		fragment.setArguments(b);
		return fragment;
	}

}
