/*
 * Forwards a clicked view's id as the menu index to the helper's valueListener, when set.
 */
package editor.base;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

	final BaseUIHelper2 mHelper;

	ViewClickListener(BaseUIHelper2 helper) {
		mHelper = helper;
	}

	@Override
	public void onClick(View v) {
		if (mHelper.valueListener != null) {
			mHelper.valueListener.onMenuItemClick(v.getId());
		}
	}
}
