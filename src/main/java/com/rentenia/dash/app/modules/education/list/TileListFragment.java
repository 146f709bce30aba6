/*
 * Shows education tiles in a recycler view and forwards user actions to a DefaultTileListPresenter
 * it creates itself. The presenter pushes the loaded tiles back through showEducationTiles, which
 * installs a fresh adapter whose click callback calls onTileClicked. Views are found by id through
 * a cache that is emptied when the view is destroyed.
 */
package com.rentenia.dash.app.modules.education.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.dash.app.AppResources;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersTilesList;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.StatusBarAwareLivpFragment;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.ui.BRARecyclerView;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.HashMap;
import java.util.List;

public final class TileListFragment extends StatusBarAwareLivpFragment<TileListContract.TileListView> implements TileListContract.TileListView {
	private TileListContract.TileListPresenter presenter;
	
	public TileListFragment() {
		// Time spent on this screen is tracked by a lifecycle delegate registered as soon as the
		// fragment is constructed.
		attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.TILE_LIST));
	}
	
	@Override protected BasePresenter<TileListContract.TileListView> createPresenter() {
		// The typed presenter is kept in a field as well as returned, because the click listeners
		// call its contract methods directly.
		presenter =
				new DefaultTileListPresenter(DashBridge.INSTANCE.connectionState,
				                             (NavigationCallbacks) NavigationManager.INSTANCE,
				                             AppState.APP_STATE.educationTilesState);
		return (BasePresenter<TileListContract.TileListView>) presenter;
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The event for entering the list is sent each time the view is created, not once per
		// fragment.
		AnalyticsManager.INSTANCE.track(new UserEntersTilesList());
		return inflater.inflate(R.layout.education_tiles_list_fragment, container, false);
	}
	
	@Override protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
		super.onFragmentViewCreated(view, savedInstanceState);
		
		((AppCompatTextView) _$_findCachedViewById(AppResources.Id.navigationBarTitle)).setText(R.string.service_getting_started);
		
		shiftBelowStatusBar(_$_findCachedViewById(AppResources.Id.navigationBar));
		
		_$_findCachedViewById(AppResources.Id.navigationBar)
				.setOnClickListener(new View.OnClickListener() {
					@Override public final void onClick(View it) {
						presenter.onNavigationBarClicked();
					}
				});
	}
	
	@Override protected void onFragmentDestroyed() {
		super.onFragmentDestroyed();
		DashApplication.dispatch(this);
	}
	
	@Override public void showEducationTiles(List<? extends EducationTile> educationTiles) {
		// A new adapter is built on every call, so each delivered list fully replaces the previous
		// one. invoke returns Unit because the Kotlin function type requires a result.
		RecyclerView.Adapter adapter = new TileListAdapter(getResources(), educationTiles, new Function1<EducationTile, Unit>() {
			
			public void combinedCall(EducationTile it) {
				presenter.onTileClicked(it);
			}
			
			@Override
			public Unit invoke(EducationTile educationTile) {
				combinedCall(educationTile);
				return Unit.INSTANCE;
			}
		});
		BRARecyclerView educationTilesList = (BRARecyclerView) _$_findCachedViewById(AppResources.Id.educationTilesList);
		educationTilesList.setAdapter(adapter);
	}
	
	// Views looked up by id, kept until the fragment's view is destroyed.
	private HashMap _$_findViewCache;
	
	/**
	 * Returns the cached view for the id and looks it up in the root view on a miss. Returns null
	 * while the fragment has no view. A null from findViewById is stored, but because get then
	 * yields null again, it is looked up anew on the next call.
	 */
	public View _$_findCachedViewById(int id) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		
		View view = (View) _$_findViewCache.get(Integer.valueOf(id));
		if (view == null) {
			View rootView = this.getView();
			if (rootView == null) {
				return null;
			}
			
			view = rootView.findViewById(id);
			_$_findViewCache.put(Integer.valueOf(id), view);
		}
		
		return view;
	}
	
	public void _$_clearFindViewByIdCache() {
		if (_$_findViewCache != null) {
			_$_findViewCache.clear();
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Emptying the cache here keeps lookups after the view is recreated from returning views
		// of the old layout.
		_$_clearFindViewByIdCache();
	}
	
	public static final void shiftBelowStatusBar(View view) {
		StatusBarAwareLivpFragment
				.shiftViewBelowStatusBar(view);
	}
}
