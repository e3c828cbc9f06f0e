/*
 * Interface for creating a view from a label resource and a float position.
 */
package editor.view.factory;

import android.view.View;

public interface ViewFactory {

	View createView(int labelRes, float position);
}
