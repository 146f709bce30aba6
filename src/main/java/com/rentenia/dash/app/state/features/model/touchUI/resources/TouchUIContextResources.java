/*
 * Immutable pair of resource ids for a touch context: a string resource for its name and a
 * drawable for its icon.
 */
package com.rentenia.dash.app.state.features.model.touchUI.resources;

public class TouchUIContextResources {

    public final int nameStringResourceId;
    public final int iconDrawableResourceId;


    public TouchUIContextResources(int nameStringResourceId, int iconDrawableResourceId) {

        this.nameStringResourceId = nameStringResourceId;
        this.iconDrawableResourceId = iconDrawableResourceId;
    }

}
