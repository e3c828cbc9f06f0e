/*
 * Forwards an adapter item's clicked position to the helper's valueListener, when one is set.
 */
package editor.base;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final BaseUIHelper2 mHelper;

	ItemClickListener(BaseUIHelper2 helper) {
		mHelper = helper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		if (mHelper.valueListener != null) {
			mHelper.valueListener.onItemClick(i);
		}
	}
}
