/*
 * Drives a help-center user manual screen by keeping a stack of navigation screens, each recording
 * which category, section, query or article it shows and, once fetched, the loaded data. Clicks,
 * searches and in-article links push or replace stack entries and start a fetch; the back key pops
 * an entry and either re-shows its cached data or fetches it again. Every fetch goes through
 * loadResourceExclusively, which cancels the previous one so only one runs, and each success
 * callback caches its data in the top entry only when that entry still matches the request.
 * onStart must come first, since it sets the view and seeds the stack, and each screen change is
 * reported to the tracker as a leave and open pair.
 */
package com.rentenia.dash.app.fragment.mvp

import com.rentenia.dash.app.analytics.util.Mappings
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks
import com.rentenia.dash.app.util.validation.HelpCenterRepository
import com.rentenia.dash.app.util.validation.ZendeskHelper
import com.rentenia.dash.lib.dash.DeviceStatus
import com.rentenia.dash.lib.dash.bridge.ConnectionState
import com.rentenia.mvp.BasePresenter
import com.zendesk.sdk.model.access.AnonymousIdentity
import com.zendesk.sdk.model.helpcenter.Article
import com.zendesk.sdk.model.helpcenter.SearchArticle
import com.zendesk.sdk.model.helpcenter.Section
import com.zendesk.sdk.network.impl.ZendeskConfig
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.util.Stack

/**
 * UserManualContract.Presenter implementation
 *
 */
class UserManualPresenter(private val userManualRepository: HelpCenterRepository,
                          private val initialArticleId: Long?,
                          private val navigationEngine: NavigationCallbacks,
                          private val tracker: TimeSpentOnScreenTracker,
                          private val loadStyleSheetObservable: Observable<String>,
                          private val connectionState: ConnectionState)
    : BasePresenter<UserManualContract.View>(), UserManualContract.Presenter
{
    companion object
    {
        // Category id passed to getSections by getCategoryIdForConnectedDevice when no device is
        // connected, the status is disconnected, or the device model is not 1.
        private val DASH_CATEGORY_ID = 200470531L

        // Chosen when the connected device has model 1 and any edition other than 2.
        private val DASH_PRO_CATEGORY_ID = 115000572349L

        // Chosen when the connected device has model 1 and edition 2.
        private val DASH_PRO_TAILORED_BY_STARKEY_ID = 115000577125L

        // Each subclass carries the ids needed to fetch its content. Its nullable list or article
        // stays null until that fetch succeeds, and null means "fetch again" when back navigation
        // returns to it. Because the class is sealed, the when in
        // mapUserManualNavigationScreenToTrackingElementType needs no else branch.
        private sealed class UserManualNavigationScreen
        {
            /**
             * Lists the sections of a help center category.
             */
            data class SectionsList(val categoryId: Long,
                                    val sections: List<Section>?) : UserManualNavigationScreen()

            /**
             * Displayed when the user picks a section from the the section list screen.
             */
            data class ArticlesList(val categoryId: Long,
                                    val sectionId: Long,
                                    val articles: List<Article>?) : UserManualNavigationScreen()

            // categoryId and sectionId limit the search scope. sectionId is null when the search
            // starts from a SectionsList, and both are null when it starts from the ArticlePage
            // seeded by initialArticleId.
            data class SearchResults(val searchQuery: String,
                                     val categoryId: Long?,
                                     val sectionId: Long?,
                                     val searchResults: List<SearchArticle>?) : UserManualNavigationScreen()

            /**
             * Displayed when the user wants to read an article.
             */
            data class ArticlePage(val categoryId: Long?,
                                   val sectionId: Long?,
                                   val articleId: Long,
                                   val article: Article?) : UserManualNavigationScreen()
        }
    }

    // The only fetch in flight. It is replaced on every load and unsubscribed before each new load
    // and in onStop.
    private var userManualRepositorySubscription: Subscription? = null

    // The top entry is the screen on show, and the bottom is the entry pushed by
    // navigateToInitialContent. The stack becomes empty once the back key pops that entry.
    private val userManualNavigationStack: Stack<UserManualNavigationScreen> = Stack()

    // Set in onStart. Reading it earlier, for example by calling handleBackKey before onStart,
    // throws UninitializedPropertyAccessException.
    private lateinit var view: UserManualContract.View

    override fun onStart(view: UserManualContract.View)
    {
        this.view = view

        // Sets an anonymous identity when no valid one exists, before any help center request is
        // made below.
        if (!ZendeskHelper.hasValidIdentity())
        {
            ZendeskConfig.INSTANCE.identity =
                    AnonymousIdentity.Builder().build()
        }

        // Check for the stylesheet here and show that stylesheet in a view.
        addSubscriptions(loadStyleSheetObservable.subscribe({ styleSheet ->
            view.setStyleSheet(styleSheet)
        }, { throwable ->
            Timber.e(throwable, "Failed to read the default css file.")
        }))

        // Must run after the view is assigned, because it calls view methods directly.
        navigateToInitialContent()
    }

    override fun onStop()
    {
        // Stops both the repository request and the Rx subscription, so no pending result is
        // delivered to the view after stop.
        userManualRepository.cancel()
        userManualRepositorySubscription?.unsubscribe()
    }

    // Pops the top screen, tidies the view for the kind of screen being left, then restores the
    // new top from its cached data or by fetching it. For the stack [SectionsList, ArticlesList,
    // ArticlePage], it pops the page, hides the article because the next entry is not a page,
    // shows the cached articles and returns true. It returns false once nothing remains.
    override fun handleBackKey(): Boolean
    {
        // Drops any fetch still running for the screen being left.
        userManualRepository.cancel()

        // On an empty stack this yields null, so nothing is tidied or shown and the method returns
        // false.
        val lastScreen = userManualNavigationStack.popOrNull()

        // Leaving the root SectionsList needs no view cleanup here.
        if (lastScreen !is UserManualNavigationScreen.SectionsList)
        {
            if (lastScreen is UserManualNavigationScreen.ArticlePage)
            {
                val nextScreen = userManualNavigationStack.peekOrNull()

                // Consecutive ArticlePage entries come from in-article links. When going back to
                // an earlier article, the article view stays open and only its content is
                // replaced.
                if (nextScreen !is UserManualNavigationScreen.ArticlePage)
                {
                    view.hideArticle()
                }
            }
            else if (lastScreen is UserManualNavigationScreen.SearchResults)
            {
                view.clearSearch()
            }
            else if (lastScreen is UserManualNavigationScreen.ArticlesList)
            {
                view.clearArticles()
            }
        }

        val currentScreen = userManualNavigationStack.peekOrNull()

        if (currentScreen is UserManualNavigationScreen.ArticlePage)
        {
            // A null article means the fetch had not succeeded before the user left this page, so
            // it is requested again.
            if (currentScreen.article != null)
            {
                view.showArticle(currentScreen.article)
            }
            else
            {
                loadArticle(currentScreen.articleId)
            }
        }
        else if (currentScreen is UserManualNavigationScreen.SearchResults)
        {
            if (currentScreen.searchResults != null)
            {
                view.showSearchResults(currentScreen.searchResults)
            }
            else
            {
                loadSearchResults(currentScreen.searchQuery,
                                  currentScreen.categoryId,
                                  currentScreen.sectionId)
            }
        }
        else if (currentScreen is UserManualNavigationScreen.ArticlesList)
        {
            if (currentScreen.articles != null)
            {
                view.showArticles(currentScreen.articles)
            }
            else
            {
                loadArticles(currentScreen.sectionId)
            }
        }
        else if (currentScreen is UserManualNavigationScreen.SectionsList)
        {
            if (currentScreen.sections != null)
            {
                view.showSections(currentScreen.sections)
            }
            else
            {
                loadSections(currentScreen.categoryId)
            }
        }

        // Either argument may be null. Leaving the root gives no open event, and an empty stack
        // gives no leave event.
        trackUserManualScreenNavigation(lastScreen, currentScreen)

        // Tells onTitleBarClick and other callers whether the screen should stay open.
        return userManualNavigationStack.isNotEmpty()
    }

    override fun onViewShown()
    {
        // Resumes timing for the screen currently on top, if there is one.
        trackUserManualScreenNavigation(null, userManualNavigationStack.peekOrNull())
    }

    override fun onViewHidden()
    {
        // Stops timing for the top screen while the view is hidden.
        trackUserManualScreenNavigation(userManualNavigationStack.peekOrNull(), null)
    }

    override fun onTitleBarClick()
    {
        // The title bar acts as back navigation and dismisses the whole flow only once the stack
        // has emptied.
        if(!handleBackKey())
        {
            navigationEngine.onDismiss()
        }
    }

    override fun onHelpClick()
    {
        // The section name passed on depends on whether a valid identity is already set.
        val className =
                if (ZendeskHelper.hasValidIdentity()) "ticket type selection"
                else "setup profile"
        navigationEngine.onSectionShown(className)
    }

    override fun onUrlLoading(url: String)
    {
        // A non-null id means the link points to a help-center article, so it opens inside this
        // screen instead of an external browser.
        val articleId = ZendeskHelper.extractArticleId(url)

        if (articleId != null)
        {
            // In-article links are followed only while an ArticlePage is on top. Otherwise the
            // link is ignored.
            val nextArticlePageScreen =
                    userManualNavigationStack.peekOrNull() as? UserManualNavigationScreen.ArticlePage

            val currentArticleId = nextArticlePageScreen?.articleId

            // A link to the article already shown is ignored. When viewing article 5, a link to 7
            // pushes ArticlePage(articleId = 7, article = null) with the same category and
            // section, so back returns to article 5.
            if ((nextArticlePageScreen != null) && (articleId != currentArticleId))
            {
                userManualNavigationStack.push(nextArticlePageScreen.copy(articleId = articleId,
                                                                          article = null))

                loadArticle(articleId)

                trackUserManualScreenNavigation(nextArticlePageScreen,
                                                userManualNavigationStack.peekOrNull())
            }
        }
        else
        {
            // Any URL that is not an article link leaves the app.
            view.openUrlInExternalBrowser(url)
        }
    }

    // Acts only when a SectionsList is on top. The new ArticlesList inherits its category, so a
    // later search in this section is limited to both the category and the section.
    override fun onSectionClick(sectionId: Long, sectionName: String)
    {
        val currentScreen =
                userManualNavigationStack.peekOrNull() as? UserManualNavigationScreen.SectionsList

        if (currentScreen != null)
        {
            userManualNavigationStack.push(
                    UserManualNavigationScreen.ArticlesList(currentScreen.categoryId,
                                                            sectionId,
                                                            null))

            view.showSectionTitle(sectionName)

            loadArticles(sectionId)

            trackUserManualScreenNavigation(currentScreen, userManualNavigationStack.peekOrNull())
        }

    }

    // Acts only from an ArticlesList or SearchResults screen, and copies that screen's category
    // and section into the new page. Those ids later set the scope of a search started from the
    // article.
    override fun onArticleClick(articleId: Long)
    {
        val currentScreen = userManualNavigationStack.peekOrNull()
        var categoryId: Long?
        var sectionId: Long?

        if (currentScreen is UserManualNavigationScreen.ArticlesList)
        {
            categoryId = currentScreen.categoryId
            sectionId = currentScreen.sectionId
        }
        else if (currentScreen is UserManualNavigationScreen.SearchResults)
        {
            categoryId = currentScreen.categoryId
            sectionId = currentScreen.sectionId
        }
        else
        {
            return
        }

        userManualNavigationStack.push(
                UserManualNavigationScreen.ArticlePage(categoryId,
                                                       sectionId,
                                                       articleId,
                                                       null))

        loadArticle(articleId)

        trackUserManualScreenNavigation(currentScreen, userManualNavigationStack.peekOrNull())
    }

    // Pushes a SearchResults screen scoped by the current screen, or replaces the current one if
    // it is already a search, then tracks the change and fetches the results.
    override fun onSearch(query: String)
    {
        // An empty query changes nothing.
        if (query.isNotEmpty())
        {
            val currentScreen = userManualNavigationStack.peekOrNull()

            when (currentScreen)
            {
                is UserManualNavigationScreen.SearchResults ->
                {
                    // Replacing the top entry instead of pushing keeps repeated searches to one
                    // entry, so back goes to the screen shown before the first search.
                    userManualNavigationStack.pop()
                    userManualNavigationStack.push(currentScreen.copy(searchQuery = query,
                                                                      searchResults = null))
                }
                is UserManualNavigationScreen.SectionsList ->
                {
                    // Search from the sections list is limited to the category only.
                    userManualNavigationStack.push(
                            UserManualNavigationScreen.SearchResults(query,
                                                                     currentScreen.categoryId,
                                                                     null,
                                                                     null))
                }
                is UserManualNavigationScreen.ArticlesList ->
                {
                    userManualNavigationStack.push(
                            UserManualNavigationScreen.SearchResults(query,
                                                                     currentScreen.categoryId,
                                                                     currentScreen.sectionId,
                                                                     null))
                }
                is UserManualNavigationScreen.ArticlePage ->
                {

                    // Takes the article's scope, which is null and null for the article opened
                    // through initialArticleId.
                    userManualNavigationStack.push(
                            UserManualNavigationScreen.SearchResults(query,
                                                                     currentScreen.categoryId,
                                                                     currentScreen.sectionId,
                                                                     null))
                }
                else ->
                {
                    // With an empty stack there is nothing to scope the search to.
                    return
                }
            }

            // Every branch that reaches this point leaves a SearchResults entry on top. The safe
            // cast only satisfies the type check.
            val nextScreen = userManualNavigationStack.peekOrNull()
                    as? UserManualNavigationScreen.SearchResults

            if (nextScreen != null)
            {
                trackUserManualScreenNavigation(currentScreen, nextScreen)

                loadSearchResults(query, nextScreen.categoryId, nextScreen.sectionId)
            }
        }
    }

    // Seeds the stack with exactly one entry: the requested article if an id was given, otherwise
    // the section list for the connected device's category.
    private fun navigateToInitialContent()
    {
        view.showUserManualTitle()

        if (initialArticleId != null)
        {
            userManualNavigationStack.push(
                    UserManualNavigationScreen.ArticlePage(null,
                                                           null,
                                                           initialArticleId,
                                                           null))

            loadArticle(initialArticleId)
        }
        else
        {
            val categoryId = getCategoryIdForConnectedDevice()

            userManualNavigationStack.push(UserManualNavigationScreen.SectionsList(categoryId, null))

            loadSections(categoryId)
        }
    }

    // Fetches sections. On success, it caches them in the top SectionsList only if that entry
    // still has this category, then shows them.
    private fun loadSections(categoryId: Long)
    {
        loadResourceExclusively(
                { repository -> repository.getSections(categoryId) },
                { sections ->
                    val currentScreen =
                            userManualNavigationStack.peekOrNull() as? UserManualNavigationScreen.SectionsList

                    // The user may have navigated away while the request was running, so the
                    // result is stored only in an entry that matches the request.
                    if (currentScreen != null && currentScreen.categoryId == categoryId)
                    {
                        userManualNavigationStack.pop()
                        userManualNavigationStack.push(currentScreen.copy(sections = sections))
                    }

                    view.showSections(sections)
                })

        // Because of observeOn, the result is posted to the main thread later, so this loading
        // state appears before the data.
        view.showLoadingSectionsList()
    }

    // Same pattern as loadSections, keyed on sectionId.
    private fun loadArticles(sectionId: Long)
    {
        loadResourceExclusively(
                { repository -> repository.getArticles(sectionId) },
                { articles ->
                    val currentScreen =
                            userManualNavigationStack.peekOrNull() as? UserManualNavigationScreen.ArticlesList

                    if (currentScreen != null && currentScreen.sectionId == sectionId)
                    {
                        userManualNavigationStack.pop()
                        userManualNavigationStack.push(currentScreen.copy(articles = articles))
                    }

                    view.showArticles(articles)
                })

        view.showLoadingArticlesList()
    }

    // Same pattern, keyed on articleId. Consecutive article pages differ only in that id.
    private fun loadArticle(articleId: Long)
    {
        loadResourceExclusively(
                { repository -> repository.getArticle(articleId) },
                { article ->
                    val currentScreen =
                            userManualNavigationStack.peekOrNull() as? UserManualNavigationScreen.ArticlePage

                    if (currentScreen != null && currentScreen.articleId == articleId)
                    {
                        userManualNavigationStack.pop()
                        userManualNavigationStack.push(currentScreen.copy(article = article))
                    }

                    view.showArticle(article)
                })

        view.showLoadingArticle()
    }

    // The cached results are written only when the query and both scope ids all match the top
    // SearchResults entry.
    private fun loadSearchResults(searchQuery: String, categoryId: Long?, sectionId: Long?)
    {
        loadResourceExclusively(
                { repository -> repository.searchArticles(searchQuery, categoryId, sectionId) },
                { searchResults ->
                    val currentScreen =
                            userManualNavigationStack.peekOrNull() as? UserManualNavigationScreen.SearchResults

                    if (currentScreen != null &&
                        currentScreen.categoryId == categoryId &&
                        currentScreen.sectionId == sectionId &&
                        currentScreen.searchQuery == searchQuery)
                    {
                        userManualNavigationStack.pop()
                        userManualNavigationStack.push(
                                currentScreen.copy(searchResults = searchResults))
                    }

                    view.showSearchResults(searchResults)
                })

        view.showLoadingSearchResults()
    }

    // Enforces a single active fetch by cancelling the repository and dropping the previous
    // subscription before starting the next one. Results are delivered on the main thread. Any
    // error shows the generic error view, and the stack keeps a null payload, so returning to that
    // screen fetches it again.
    private fun <T> loadResourceExclusively(block: ((HelpCenterRepository) -> Single<T>),
                                            onSuccess: ((T) -> Unit))
    {
        userManualRepository.cancel()
        userManualRepositorySubscription?.unsubscribe()
        userManualRepositorySubscription = block(userManualRepository)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess,
                           { view.showError() })
    }

    // Examples: model 1 with edition 2 gives DASH_PRO_TAILORED_BY_STARKEY_ID, model 1 with edition
    // 3 gives DASH_PRO_CATEGORY_ID, and model 2 gives DASH_CATEGORY_ID. A null device or a
    // DEVICE_DISCONNECTED status also gives DASH_CATEGORY_ID.
    private fun getCategoryIdForConnectedDevice(): Long
    {
        val dashDevice = connectionState.device.get()
        val deviceStatus = connectionState.state.get()

        // A missing status counts as connected, so a known device with a null status still picks
        // its model's category.
        val isDisconnected = deviceStatus != null &&
                             deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED

        return if (dashDevice != null && isDisconnected.not())
        {
            if (dashDevice.model == 1)
            {
                if(dashDevice.edition == 2)
                {
                    DASH_PRO_TAILORED_BY_STARKEY_ID
                }
                else
                {
                    DASH_PRO_CATEGORY_ID
                }
            }
            else
            {
                DASH_CATEGORY_ID
            }
        }
        else
        {
            DASH_CATEGORY_ID
        }
    }

    // Reports the end of timing for the screen left and the start for the screen opened. Either
    // argument may be null to report only one side.
    private fun trackUserManualScreenNavigation(
            screenLeave: UserManualNavigationScreen?,
            screenOpen: UserManualNavigationScreen?)
    {
        if(screenLeave != null)
        {
            tracker.onScreenLeave(mapUserManualNavigationScreenToTrackingElementType(screenLeave));
        }

        if(screenOpen != null)
        {

            tracker.onScreenOpen(mapUserManualNavigationScreenToTrackingElementType(screenOpen))
        }
    }

    private fun mapUserManualNavigationScreenToTrackingElementType(
            screen: UserManualNavigationScreen): Mappings.Screen
    {
        // All three list screens share one tracking type, so moving between them is reported as
        // leaving and reopening the same screen type.
        val elementType: Mappings.Screen = when (screen)
        {
            is UserManualNavigationScreen.SectionsList,
            is UserManualNavigationScreen.ArticlesList,
            is UserManualNavigationScreen.SearchResults -> Mappings.Screen.USER_MANUAL_LIST
            is UserManualNavigationScreen.ArticlePage -> Mappings.Screen.USER_MANUAL_ARTICLE
        }

        return elementType
    }

    // Returns null on an empty stack instead of throwing EmptyStackException.
    private fun <T> Stack<T>.popOrNull(): T? = if (empty()) null else pop()

    // Peek variant with the same empty-stack behaviour, used wherever the top entry may be absent.
    private fun <T> Stack<T>.peekOrNull(): T? = if (empty()) null else peek()
}
