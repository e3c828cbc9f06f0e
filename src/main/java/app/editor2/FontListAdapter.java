/*
 * Lists the editor's fonts, each row showing a sample string in that font loaded from the fonts
 * asset folder, with the font equal to owner.fontName highlighted.
 */
package app.editor2;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;

class FontListAdapter extends BaseAdapter {
  final EditorTextFragment owner;

  FontListAdapter(EditorTextFragment owner) {
    this.owner = owner;
  }

  @Override
  public int getCount() {
    // A null fontNames gives an empty list instead of an exception.
    return owner.fontNames == null ? 0 : owner.fontNames.length;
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
    if (convertView == null) {
      // Rows are recycled, so a fresh AutofitTextView is built only when no old view is passed in.
      convertView = new AutofitTextView(owner.getActivity());
    }
    if (position < owner.fontNames.length) {
      TextView tv = (TextView) convertView;
      tv.setGravity(Gravity.CENTER);
      tv.setLines(1);
      tv.setMaxLines(1);
      tv.setPadding(0, 30, 0, 30);

      try {
        tv.setTypeface(Typeface.createFromAsset(owner.getActivity()
            .getAssets(), "fonts/" + owner.fontNames[position]));
      } catch (Exception e) {
        // A font that fails to load is logged to Crashlytics and the row keeps whatever typeface
        // it already had.
        e.printStackTrace();

        Crashlytics.logException(e);
      }

      tv.setText("ABCabc123");
      if (owner.fontNames[position].equals(owner.fontName)) {
        tv.setBackgroundColor(0xa0ffffff);
      } else {
        // Cleared explicitly because a recycled view may still carry the highlight from another
        // row.
        tv.setBackgroundColor(0);
      }
    }
    return convertView;
  }

}
