/*
 * Groups a list of blend sources under one settable asset name and hands them out by index.
 */
package app.blend.effect;

import app.blend.source.BlendSource;
import java.util.ArrayList;
import java.util.List;

public class CompositeTransition extends BlendTransitionBase {

    private List<BlendSource> transitions = new ArrayList<>();

    /**
     * Out-of-range indices fall back to 0. On an empty list, get(0) still throws
     * IndexOutOfBoundsException.
     */
    public BlendSource getTransition(int ind) {
        if (ind<0 || ind>=transitions.size()) {
            ind=0;
        }
        return transitions.get(ind);
    }
    public void addTransition(BlendSource source) {
        transitions.add(source);
    }

    public void setName(String name) {
        this.assetName = name;
    }

    /**
     * One more than the number of sources; two sources give 3.
     */
    public int getPhotoCount() {
        return transitions.size() + 1;
    }
}
