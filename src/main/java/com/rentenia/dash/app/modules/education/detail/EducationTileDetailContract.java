/*
 * Defines the presenter and view pair for the education tile detail screen. The presenter adds
 * nothing to the base MVP presenter type. The view exposes commands the presenter drives: filling
 * the pages, link and toggle sections, each with a Kotlin function to call back on user input;
 * switching the link button and toggle row on or off; and opening a URL or a video.
 */
package com.rentenia.dash.app.modules.education.detail;

import com.rentenia.dash.app.state.education.model.EducationTileFeatureToggle;
import com.rentenia.dash.app.state.education.model.EducationTileLink;
import com.rentenia.dash.app.state.education.model.EducationTilePage;
import com.rentenia.mvp.MvpContracts;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface EducationTileDetailContract {

    interface Presenter extends MvpContracts.Presenter<EducationTileDetailContract.View> {
    }

    interface View extends MvpContracts.View {

        void openVideo(String videoId);

        void openUrl(String url);

        void setTileBackgroundColor(int color);

        void showSecondaryButton(int secondaryButtonTextResId, Function0<Unit> clickListener);

        void showPages(List<EducationTilePage> pages, Function1<? super Integer, Unit> onPageSelectedListener);

        void showLink(EducationTileLink link, Function0<Unit> linkClickListener);

        void hideLinkButton();

        void showLinkButton();

        void showToggle(EducationTileFeatureToggle toggle, Function1<? super Boolean, Unit> toggleChangedListener);

        void checkToggle();

        void uncheckToggle();

        void hideToggleLayout();

        void showToggleLayout();
    }
}
