/*
 * Marker type accepted by the presenter's attachView, which dispatches on its subtype.
 */
package com.rentenia.dash.app.ui.affiliated;

public interface BaseView {
}
