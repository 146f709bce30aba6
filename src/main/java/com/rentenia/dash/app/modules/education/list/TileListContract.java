/*
 * Contract between the tile list screen and its presenter. The view only shows a given list of
 * tiles, and the presenter reacts to navigation bar and tile clicks.
 */
package com.rentenia.dash.app.modules.education.list;

import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.mvp.MvpContracts;

import java.util.List;

public interface TileListContract {

    interface TileListView extends MvpContracts.View {
        void showEducationTiles(List<? extends EducationTile> educationTiles);
    }

    interface TileListPresenter extends MvpContracts.Presenter<TileListView> {
        void onNavigationBarClicked();

        void onTileClicked(EducationTile it);
    }
}
