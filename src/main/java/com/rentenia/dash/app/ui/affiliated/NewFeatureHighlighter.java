/*
 * Runs once the new-feature pipeline has collected its list. The list itself is ignored; the step
 * reads the counts map that CategoryCounter filled instead.
 */
package com.rentenia.dash.app.ui.affiliated;

import rx.functions.Action1;

import java.util.List;
import java.util.Map;

final class NewFeatureHighlighter<T> implements Action1 {

    final Map<AffiliatedHomePicker, Integer> counts;

    final NewFeatureView view;

    NewFeatureHighlighter(Map<AffiliatedHomePicker, Integer> map, NewFeatureView view) {
        this.counts = map;
        this.view = view;
    }

    @Override
    public void call(Object o) {
        highlightAll((List) o);
    }

    public final void highlightAll(List<AffiliatedItem> list) {
        // Categories left at zero are skipped, so only categories with at least one item are
        // highlighted.
        for (Map.Entry entry : this.counts.entrySet()) {
            if (((Number) entry.getValue()).intValue() != 0) {
                this.view.highlightNewFeature((AffiliatedHomePicker) entry.getKey(), ((Number) entry.getValue()).intValue());
            }
        }
    }
}
