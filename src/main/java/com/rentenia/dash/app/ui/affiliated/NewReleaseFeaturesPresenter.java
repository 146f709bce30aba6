/*
 * Highlights new affiliated features on whichever view is attached: per-category counts for a
 * NewFeatureView, or single submenu entries for a HomeView. Both pipelines load every item's
 * persisted flag, then walk the item list and keep the visible, enabled items. They do this work
 * on the computation scheduler and deliver results on the main thread. Their subscriptions collect
 * in one composite that detachView clears.
 */
package com.rentenia.dash.app.ui.affiliated;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import rx.functions.Func1;
import rx.Observable;

import java.util.Map;

public final class NewReleaseFeaturesPresenter {

    private final AffiliatedItemList newReleaseFeatures;
    /**
     * Holds the subscription from each attach; clear() in detachView unsubscribes them but leaves
     * the composite usable for the next attach.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public NewReleaseFeaturesPresenter(AffiliatedItemList newReleaseFeatures) {
        this.newReleaseFeatures = newReleaseFeatures;
    }

    /**
     * NewFeatureView is tested first, so a view implementing both interfaces only gets counts; any
     * other BaseView is ignored.
     */
    public final void attachView(BaseView view) {
        if(view instanceof NewFeatureView) {
            highlightNewFeatures((NewFeatureView) view, newReleaseFeatures);
        } else if(view instanceof HomeView) {
            highlightHomeEntries((HomeView) view, newReleaseFeatures);
        }
    }

    public final void detachView() {
        subscriptions.clear();
    }

    // Counts the visible, enabled items per home category and highlights every category with a non-zero count
    private final void highlightNewFeatures(final NewFeatureView view, final AffiliatedItemList affiliatedItemList) {

        // Every category is seeded with zero because CategoryCounter throws on a missing key.
        Map<AffiliatedHomePicker, Integer> itemCount = MapsKt.mutableMapOf(TuplesKt.to(AffiliatedHomePicker.ACTIVITY, 0), TuplesKt.to(AffiliatedHomePicker.CONTROLS, 0), TuplesKt.to(AffiliatedHomePicker.SOUND, 0),
                TuplesKt.to(AffiliatedHomePicker.PROFILE, 0), TuplesKt.to(AffiliatedHomePicker.SETTINGS, 0), TuplesKt.to(AffiliatedHomePicker.SUPPORT, 0));

        // all() emits once every load has emitted true and completed, or at the first false, and
        // ItemsSupplier then drops that value. doOnNext comes before toList, so the counts are
        // complete when the highlighter reads them. With no items, all() yields true, the list is
        // empty and nothing is highlighted.
        subscriptions.add(
                Observable.from(affiliatedItemList.getItems())
                        .flatMap((Func1) EnabledObservableSelector.INSTANCE)
                        .all((Func1) BooleanIdentity.INSTANCE)
                        .flatMapIterable((Func1) new ItemsSupplier(affiliatedItemList))
                        .filter((Func1) VisibleItemFilter.INSTANCE)
                        .filter((Func1) EnabledItemFilter.INSTANCE)
                        .doOnNext((rx.functions.Action1) new CategoryCounter(itemCount))
                        .toList().subscribeOn(rx.schedulers.Schedulers.computation())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((rx.functions.Action1) new NewFeatureHighlighter(itemCount, view)));
    }

    /**
     * Unlike the counting pipeline, this one has no toList: each visible, enabled item in the
     * view's category is highlighted on the main thread as it passes.
     */
    private final void highlightHomeEntries(final HomeView homeView, final AffiliatedItemList affiliatedItemList) {
        subscriptions.add(
                Observable.from(affiliatedItemList.getItems())
                        .flatMap((Func1) EnabledObservableMapper.INSTANCE)
                        .all((Func1) BooleanPassthrough.INSTANCE)
                        .flatMapIterable((Func1) new ItemsForCategory(affiliatedItemList))
                        .filter((Func1) VisibleItemSelector.INSTANCE)
                        .filter((Func1) EnabledItemSelector.INSTANCE)
                        .filter((Func1) new HomeCategoryMatcher(homeView))
                        .subscribeOn(rx.schedulers.Schedulers.computation())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((rx.functions.Action1) new HomeEntryHighlighter(homeView)));
    }

}
