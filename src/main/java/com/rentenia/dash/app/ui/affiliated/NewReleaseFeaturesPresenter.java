package com.rentenia.dash.app.ui.affiliated;

import a.a.s;
import a.g_2;

import d.c.g;
import d.f_2;

import java.util.Map;

/**
 * Drives highlighting of new features for whichever view is attached, using one fixed item list.
 */
public final class NewReleaseFeaturesPresenter {

    private final AffiliatedItemList newReleaseFeatures;
    private final d.j.b_2 subscriptions = new d.j.b_2();

    public NewReleaseFeaturesPresenter(AffiliatedItemList newReleaseFeatures) {
        this.newReleaseFeatures = newReleaseFeatures;
    }

    /**
     * A view that implements both interfaces gets only the new-feature path. Any other BaseView is
     * ignored.
     */
    public final void attachView(BaseView view) {
        if(view instanceof NewFeatureView) {
            highlightNewFeatures((NewFeatureView) view, newReleaseFeatures);
        } else if(view instanceof HomeView) {
            highlightHomeEntries((HomeView) view, newReleaseFeatures);
        }
    }

    /**
     * Acts on the same field that holds every chain started in attachView.
     */
    public final void detachView() {
        subscriptions.a();
    }

    // Counts the visible, enabled items per home category and highlights every category with a non-zero count
    private final void highlightNewFeatures(final NewFeatureView view, final AffiliatedItemList affiliatedItemList) {

        // Every picker is seeded with 0 because CategoryCounter reads the current count before
        // adding one, and it takes the null branch for a missing key. The map is shared with
        // CategoryCounter and NewFeatureHighlighter.
        Map<AffiliatedHomePicker, Integer> itemCount = s.b(g_2.a(AffiliatedHomePicker.ACTIVITY, 0), g_2.a(AffiliatedHomePicker.CONTROLS, 0), g_2.a(AffiliatedHomePicker.SOUND, 0),
                g_2.a(AffiliatedHomePicker.PROFILE, 0), g_2.a(AffiliatedHomePicker.SETTINGS, 0), g_2.a(AffiliatedHomePicker.SUPPORT, 0));

        // Example: two visible, enabled items under SETTINGS leave SETTINGS at 2 and the rest at
        // 0, so only SETTINGS is highlighted, with count 2. ItemsSupplier ignores the Boolean and
        // returns the whole list.
        subscriptions.a(
                f_2.a(affiliatedItemList.getItems())
                        .e((g) EnabledObservableSelector.INSTANCE)
                        .a((g) BooleanIdentity.INSTANCE)
                        .f((g) new ItemsSupplier(affiliatedItemList))
                        .c((g) VisibleItemFilter.INSTANCE)
                        .c((g) EnabledItemFilter.INSTANCE)
                        .b((d.c.b_2) new CategoryCounter(itemCount))
                        .m().b(d.h.a_2.c())
                        .a(d.a.b.a_2.a())
                        .d((d.c.b_2) new NewFeatureHighlighter(itemCount, view)));
    }

    /**
     * Same filters as highlightNewFeatures, but it keeps only items in the view's own category and
     * highlights each one by its submenu id.
     */
    private final void highlightHomeEntries(final HomeView homeView, final AffiliatedItemList affiliatedItemList) {
        subscriptions.a(
                f_2.a(affiliatedItemList.getItems())
                        .e((g) EnabledObservableMapper.INSTANCE)
                        .a((g) BooleanPassthrough.INSTANCE)
                        .f((g) new ItemsForCategory(affiliatedItemList))
                        .c((g) VisibleItemSelector.INSTANCE)
                        .c((g) EnabledItemSelector.INSTANCE)
                        .c((g) new HomeCategoryMatcher(homeView))
                        .b(d.h.a_2.c())
                        .a(d.a.b.a_2.a())
                        .d((d.c.b_2) new HomeEntryHighlighter(homeView)));
    }

}
