/*
 * Drives the education tile list. When the view starts, it loads one snapshot of the tiles that
 * match a fixed set of education groups and passes it to the view on the main thread. A tile tap
 * is recorded with analytics and then opens the tile detail section by identifier. A navigation
 * bar tap dismisses the screen.
 */
package com.rentenia.dash.app.modules.education.list;

import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.OpenTileOnService;
import com.rentenia.dash.app.state.education.EducationTilesState;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.filters.additional.EducationGroupFilterAndSort;
import com.rentenia.dash.app.state.education.model.EducationGroup;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.bridge.ConnectionState;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

import kotlin.collections.CollectionsKt;
import rx.functions.Action1;

import java.util.List;

public final class DefaultTileListPresenter extends BasePresenter<TileListContract.TileListView> implements TileListContract.TileListPresenter {
	private final ConnectionState connectionState;
	private final NavigationCallbacks navigation;
	private final EducationTilesState educationTilesState;
	private TileListContract.TileListView view;
	
	public DefaultTileListPresenter(ConnectionState connectionState, NavigationCallbacks navigation, EducationTilesState educationTilesState) {
		super();
		this.connectionState = connectionState;
		this.navigation = navigation;
		this.educationTilesState = educationTilesState;
	}
	
	@Override public void onStart(TileListContract.TileListView view) {
		this.attachView((TileListContract.TileListView) view);
	}
	
	/**
	 * Nothing to stop here, since the load started in attachView ends after its first list.
	 */
	@Override public void onStop() {
	}
	
	public void attachView(TileListContract.TileListView view) {
		this.view = view;
		// take(1) makes this a single snapshot, so later changes to the tiles do not refresh the
		// list; the subscription is handed to addSubscriptions.
		this.addSubscriptions(this.educationTilesState.getTiles(this.getEducationFilters()).take(1).compose(RxUtils.observeOnMainThread()).subscribe((Action1) (new TileListSubscriber(view))));
	}
	
	@Override public void onNavigationBarClicked() {
		this.navigation.onDismiss();
	}
	
	@Override public void onTileClicked(EducationTile educationTile) {
		// The analytics event is built from the clicked tile. The detail section is then opened
		// with that tile's identifier as its argument.
		AnalyticsManager.INSTANCE.track(OpenTileOnService.Companion.createWith(educationTile));
		this.navigation.onSectionChanged("education tile detail", educationTile.getIdentifier());
	}
	
	/**
	 * Returns a mutable list holding a single EducationGroupFilterAndSort built from five groups
	 * in the order shown. Changing the groups or their order here changes what the tile query
	 * receives.
	 */
	private List<EducationTilesListFilterAndSort> getEducationFilters() {
		List filters = CollectionsKt.mutableListOf(new EducationGroupFilterAndSort[]{
				new EducationGroupFilterAndSort((List) CollectionsKt.mutableListOf(new EducationGroup[]{
						(EducationGroup) EducationGroup.DemoMode.INSTANCE,
						(EducationGroup) EducationGroup.FirstSteps.INSTANCE,
						(EducationGroup) EducationGroup.DiscoverMore.INSTANCE,
						(EducationGroup) EducationGroup.BecomeAnExpert.INSTANCE,
						(EducationGroup) EducationGroup.RenteniaWebshop.INSTANCE}))});
		return filters;
	}
}
