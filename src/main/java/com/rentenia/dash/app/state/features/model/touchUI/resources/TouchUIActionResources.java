/*
 * Holds the string resource id of one touch action as an immutable value.
 */
package com.rentenia.dash.app.state.features.model.touchUI.resources;

public class TouchUIActionResources {
    public final int actionStringResourceId;


    public TouchUIActionResources(int actionStringResourceId) {

        this.actionStringResourceId = actionStringResourceId;
    }


}
