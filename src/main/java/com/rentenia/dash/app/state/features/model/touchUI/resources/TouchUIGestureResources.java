/*
 * Immutable pair of resource ids for a touch gesture: one for its label string and one for its
 * icon.
 */
package com.rentenia.dash.app.state.features.model.touchUI.resources;

public class TouchUIGestureResources {

    public final int gestureStringResourceId;
    public final int gestureIconResourceId;


    public TouchUIGestureResources(int gestureStringResourceId, int gestureIconResourceId) {

        this.gestureStringResourceId = gestureStringResourceId;
        this.gestureIconResourceId = gestureIconResourceId;
    }

}
