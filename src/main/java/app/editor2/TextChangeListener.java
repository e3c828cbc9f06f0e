/*
 * A text watcher that copies each edit into its owner's sample text and preview view as the user
 * types.
 */
package app.editor2;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeListener implements TextWatcher {
  final EditorTextFragment owner;

  TextChangeListener(EditorTextFragment owner) {
    this.owner = owner;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Stores a String copy rather than the CharSequence the watcher is passed.
    owner.sampleText = s.toString();
    owner.previewText.setText(s);
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
