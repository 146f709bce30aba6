/*
 * Defines the contract for a help-center user manual screen. The view shows sections, articles,
 * search results, a style sheet and loading or error states. The presenter receives title, help,
 * section, article, search and URL events plus show and hide notifications. Through
 * BackKeyHandler, the presenter also handles back key presses.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.mvp.MvpContracts;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;

import java.util.List;

public interface UserManualContract {

    interface View extends MvpContracts.View {

        void setStyleSheet(String styles);

        void showUserManualTitle();

        void showLoadingSectionsList();

        void showLoadingArticlesList();

        void showLoadingSearchResults();

        void showLoadingArticle();

        void showInitializationError();

        void showError();

        void showSections(List<? extends Section> sections);

        void showSectionTitle(String title);

        void showArticles(List<? extends Article> articles);

        void showArticle(Article article);

        void showSearchResults(List<? extends SearchArticle> searchResults);

        void hideArticle();

        void clearArticles();

        void clearSearch();

        void openUrlInExternalBrowser(String url);
    }

    interface Presenter extends MvpContracts.Presenter<View>, BackKeyHandler {

        void onTitleBarClick();

        void onViewShown();

        void onViewHidden();

        void onHelpClick();

        void onSectionClick(long sectionId, String title);

        void onArticleClick(long articleId);

        void onSearch(String searchText);

        void onUrlLoading(String url);
    }
}
