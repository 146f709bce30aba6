/*
 * Touch feature model that keeps separate lists of touch contexts for the left and right side.
 * Each context carries its own gesture bindings, and Gson fills the lists from the "left" and
 * "right" arrays. Callers choose a side with getSide and receive a read-only view.
 */
package com.rentenia.dash.app.state.features.model.touchUI;

import com.rentenia.dash.app.state.features.model.Feature;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TouchUIFeature extends Feature {
    @SerializedName("left") private List<TouchUIContext> left;
    @SerializedName("right") private List<TouchUIContext> right;

    public TouchUIFeature() {
        super();
        // Both lists start empty, so a JSON object that lacks "left" or "right" gives an empty
        // list for that side instead of null.
        this.left = new ArrayList<>();
        this.right = new ArrayList<>();
    }

    @Override public String toString() {
        return "TouchUIFeature{" +
                "left=" + left +
                ", right=" + right +
                "} " + super.toString ();
    }

    /**
     * Switching on a null side throws NullPointerException, so callers must pass LEFT or RIGHT.
     */
    public List<TouchUIContext> getSide(TouchUISide side) {
        switch (side) {
            case LEFT:
                return Collections.unmodifiableList(left);
            case RIGHT:
                return Collections.unmodifiableList(right);
        }
        // Reached only if a TouchUISide constant has no case above; it returns an empty read-only
        // list.
        return Collections.unmodifiableList(new ArrayList<>());
    }

    public enum TouchUISide {
        LEFT,
        RIGHT,
    }
}
