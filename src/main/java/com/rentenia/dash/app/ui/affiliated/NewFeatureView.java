/*
 * View that shows per-category counts of new features from the presenter.
 */
package com.rentenia.dash.app.ui.affiliated;

public interface NewFeatureView extends BaseView {

    void highlightNewFeature(AffiliatedHomePicker affiliatedHomePicker, int i);
}
