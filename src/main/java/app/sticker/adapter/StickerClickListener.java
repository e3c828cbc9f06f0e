/*
 * Toggles a sticker's selection on tap and keeps the total across all folders within maxSelect.
 * Deselecting an already chosen sticker is always allowed.
 */
package app.sticker.adapter;

import android.view.View;

import app.editor.DrawableRes;
import app.editor.StringRes;

import com.velsavex.corephoto.support.PhotoAppUtils;

class StickerClickListener implements View.OnClickListener {

	final StickerGridAdapter owner;
	StickerClickListener(StickerGridAdapter stickerGridAdapter) {
		owner=stickerGridAdapter;
	}

	@Override
	public void onClick(View view) {

		int count=owner.countSelected();
		// With maxSelect 5 and five stickers chosen, tapping a new sticker shows the limit toast,
		// while tapping a chosen one removes it and leaves 4.
		if (count < owner.maxSelect || owner.selected.contains(owner.stickerNames[(Integer) view.getTag()])) {
			
			int tag = (Integer) view.getTag();
			String imagePath = owner.stickerNames[tag];
			
			if (owner.selected.contains(imagePath)) {
				owner.selected.remove(imagePath);
				count--;
				view.setBackgroundResource(DrawableRes.btn_clickable_bg);
			} else {
				owner.selected.add(imagePath);
				count++;
				view.setBackgroundColor(0xa0ffffff);
			}
			
		} else {
			PhotoAppUtils.showToast(owner.activity, owner.activity.getString(StringRes.str_max_sticker, owner.maxSelect));
		}
		
		// The page is told the count even when a tap is refused; the value is then unchanged.
		owner.pageFragment.updateCount(count);
	}

}
