/*
 * Passes the id of a clicked view to the owner's value listener, doing nothing when no listener is
 * set.
 */
package editor.base;

import android.view.View;

class ToolClickListener implements View.OnClickListener {

    final BaseUIHelper2 owner;

    ToolClickListener(BaseUIHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.valueListener != null) {
            owner.valueListener.onItemClick(view.getId());
        }
    }
}
