/*
 * Rx callback that hands each tile list it receives to the view it was built with, through
 * showEducationTiles.
 */
package com.rentenia.dash.app.modules.education.list;

import com.rentenia.dash.app.state.education.model.EducationTile;

import rx.functions.Action1;

import java.util.List;

final class TileListSubscriber<T> implements Action1<List<? extends EducationTile>> {
	/**
	 * Fixed at construction, so every list goes to this view even if the presenter later attaches
	 * another.
	 */
	final TileListContract.TileListView view;
	
	@Override
	public void call(List<? extends EducationTile> tiles) {
		onTilesLoaded(tiles);
	}
	
	public final void onTilesLoaded(List<? extends EducationTile> tiles) {
		TileListContract.TileListView tileListView = this.view;
		tileListView.showEducationTiles(tiles);
	}
	
	TileListSubscriber(TileListContract.TileListView view) {
		this.view = view;
	}
}
