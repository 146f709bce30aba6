/*
 * Shows the help-center user manual as one of several screens inside a single layout: a list of
 * sections, the articles of a section, search results, or one article rendered in a WebView. The
 * presenter is built in createPresenter from the Zendesk help-center provider, an optional article
 * id taken from the arguments, a stylesheet asset read, and the bridge connection state. The
 * presenter then drives the screen through the show methods, each of which first calls hideAll and
 * then makes only its own views visible. User actions are passed back to the presenter: section
 * and article clicks, search submissions, link taps, title and help taps, and the back key. The
 * stylesheet arrives through setStyleSheet and is kept for later article rendering.
 */
package com.rentenia.dash.app.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.rentenia.dash.app.AppResources
import com.rentenia.dash.app.DashApplication
import com.rentenia.dash.app.analytics.AnalyticsManager
import com.rentenia.dash.app.analytics.UserEntersUserManual
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker
import com.rentenia.dash.app.fragment.mvp.UserManualContract
import com.rentenia.dash.app.fragment.mvp.UserManualPresenter
import com.rentenia.dash.app.state.AppState
import com.rentenia.dash.app.ui.entry.DividerRowHolder
import com.rentenia.dash.app.ui.navigation.NavigationManager
import com.rentenia.dash.app.util.IntentLauncher
import com.rentenia.dash.app.util.validation.HelpCenterRepository
import com.rentenia.dash.lib.dash.bridge.DashBridge
import com.rentenia.dash.lib.ui.BRAEditText
import com.rentenia.dash.lib.ui.BackKeyHandler
import com.rentenia.dash.lib.util.AccessibilityUtils
import com.rentenia.dash.lib.util.ContentFiles
import com.rentenia.dash.lib.util.TextSpans
import com.rentenia.dash.lib.util.ViewUtils
import com.rentenia.mvp.BasePresenter
import com.rentenia.thedash.app.R
import com.zendesk.sdk.model.access.AnonymousIdentity
import com.zendesk.sdk.model.helpcenter.Article
import com.zendesk.sdk.model.helpcenter.SearchArticle
import com.zendesk.sdk.model.helpcenter.Section
import com.zendesk.sdk.network.impl.ZendeskConfig

class UserManualFragment : StatusBarAwareLivpFragment<UserManualContract.View>(), UserManualContract.View, BackKeyHandler {

    companion object {
        /**
         * Used by showArticle while no stylesheet has been delivered; it keeps images and iframes
         * within the WebView's width.
         */
        private const val FALLBACK_CSS = "img { max-width: 100%; } iframe { max-width: 100%; }"

        /**
         * Replaces any existing arguments with a bundle holding only the article id;
         * createPresenter reads the arguments, so this has to run before the presenter is created.
         */
        fun configureForArticle(fragment: UserManualFragment, articleId: Long) {
            val arguments = Bundle()
            arguments.putLong(ARG_ARTICLE_ID, articleId)
            fragment.arguments = arguments
        }

        private const val ARG_ARTICLE_ID = "articleId"

        /**
         * Binds each article's title and id to a row; every row except the last shows a divider,
         * e.g. with 3 articles positions 0 and 1 get a divider and position 2 does not.
         */
        private class ArticleAdapter(private val articles: List<Article>, private val articleItemClickListener: (Long) -> Unit) : RecyclerView.Adapter<ArticleViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
                val v = LayoutInflater.from(parent.context).inflate(com.rentenia.thedash.app.R.layout.list_item_support_article, parent, false)
                return ArticleViewHolder(v, articleItemClickListener)
            }

            override fun onBindViewHolder(viewHolder: ArticleViewHolder, position: Int) {
                val item = articles[position]
                viewHolder.bind(item.title, item.getId(), position < articles.size - 1)
            }

            override fun getItemCount(): Int {
                return articles.size
            }

        }

        /**
         * The click listener is registered once, in init, and reads articleId when the click
         * happens, so a recycled row only needs bind to point at a new article; a null id makes
         * the click do nothing.
         */
        private class ArticleViewHolder(itemView: View, articleItemClickListener: (Long) -> Unit) : RecyclerView.ViewHolder(itemView) {
            private var articleId: Long? = null
            /**
             * Both views are looked up on first use and the !! throws if the inflated row lacks
             * either id.
             */
            private val title: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(AppResources.Id.label)!! }
            private val divider: View by lazy { itemView.findViewById<View>(AppResources.Id.divider)!! }


            init {
                itemView.setOnClickListener {
                    articleId?.let {
                        articleItemClickListener(it)
                    }
                }
            }

            fun bind(label: CharSequence?, articleId: Long?, showDivider: Boolean) {
                title.text = label
                // INVISIBLE rather than GONE keeps the space the divider takes, so the last row
                // has the same height as the others.
                divider.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
                this.articleId = articleId
            }
        }
    }

    /**
     * Null until the presenter calls setStyleSheet; showArticle uses FALLBACK_CSS while it is
     * null.
     */
    private var styleSheet: String? = null

    /**
     * Resolved on first use through activity!!, so that first access must happen while the
     * fragment is attached.
     */
    private val inputMethodManager: InputMethodManager by lazy {
        activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Besides returning the presenter, this stores it in the lateinit field through also; every
     * listener and lifecycle callback below relies on that field being set first.
     */
    override fun createPresenter(): BasePresenter<UserManualContract.View> {
        val loadStyleSheetObservable = ContentFiles.readAsset(context!!, "user_manual.css")
        // The key is checked before getLong because getLong returns 0 for a missing key, so an
        // absent id becomes null rather than 0.
        val articleId: Long? = if (arguments != null && arguments!!.containsKey(ARG_ARTICLE_ID)) {
            arguments!!.getLong(ARG_ARTICLE_ID)
        } else {
            null
        }
        // The repository receives the app-wide Zendesk initialization flag together with the
        // help-center provider from the Zendesk config singleton.
        val helpCenterRepository = HelpCenterRepository(AppState.APP_STATE.isZendeskInitialized,
                                                        ZendeskConfig.INSTANCE.provider().helpCenterProvider())
        return UserManualPresenter(helpCenterRepository, articleId, NavigationManager,
                TimeSpentOnScreenTracker.INSTANCE, loadStyleSheetObservable, DashBridge.INSTANCE.connectionState).also {
            presenter = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_manual_fragment, container, false)
    }

    /**
     * All three setup steps look up views through requireView, so they have to run after the view
     * exists; setupContentView also leaves the progress bar showing until the presenter calls a
     * show method.
     */
    override fun onFragmentViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        setupNavigationBar()
        setupSearchBox()
        setupContentView()
    }

    /**
     * Resume and pause are mapped to onViewShown and onViewHidden, so the presenter sees the
     * screen as visible only between these two calls.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        presenter.onViewShown()
    }

    override fun onFragmentPaused() {
        super.onFragmentPaused()
        presenter.onViewHidden()
    }

    /**
     * The WebView is stopped and destroyed together with the fragment view; it must not be used
     * again until a new view is inflated.
     */
    override fun onFragmentViewDestroyed() {
        super.onFragmentViewDestroyed()
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.stopLoading()
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.destroy()
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        AnalyticsManager.INSTANCE.track(UserEntersUserManual())
    }

    override fun onFragmentDestroyed() {
        super.onFragmentDestroyed()
        DashApplication.dispatch(this)

        // clean up zendesk identity
        val identity = ZendeskConfig.INSTANCE.storage().identityStorage().identity as AnonymousIdentity?
        if (identity == null || identity.email == null || identity.name == null) {
            // No e-mail or name stored, so reset the identity.
            ZendeskConfig.INSTANCE.setIdentity(null)
        }
    }

    /**
     * Only stores the CSS; an article already on screen keeps the styling it was rendered with
     * until showArticle runs again.
     */
    override fun setStyleSheet(css: String) {
        styleSheet = css
    }

    override fun openUrlInExternalBrowser(url: String) {
        IntentLauncher.openUrl(activity!!, url)
    }

    override fun showUserManualTitle() {
        // Presenter callbacks can arrive after the fragment is detached; the isAdded check makes
        // them return without touching views.
        if (!isAdded) return
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarTitle)!!.setText(com.rentenia.thedash.app.R.string.user_manual_section_title)
    }

    /**
     * Loading the sections, loading articles and loading search results all produce the same
     * state: progress bar plus search bar.
     */
    override fun showLoadingSectionsList() {
        if (!isAdded) return

        hideAll()
        requireView().findViewById<ProgressBar>(AppResources.Id.progress)!!.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(AppResources.Id.searchBar)!!.visibility = View.VISIBLE
    }

    override fun showLoadingArticlesList() {
        if (!isAdded) return

        hideAll()
        requireView().findViewById<ProgressBar>(AppResources.Id.progress)!!.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(AppResources.Id.searchBar)!!.visibility = View.VISIBLE
    }

    override fun showSectionTitle(sectionName: String) {
        if (!isAdded) return

        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarTitle)!!.text = sectionName
    }

    /**
     * The WebView is blanked with about:blank so the previous article is not shown when the view
     * becomes visible again; the search bar stays hidden in this state.
     */
    override fun showLoadingArticle() {
        if (!isAdded) return

        hideAll()
        requireView().findViewById<ProgressBar>(AppResources.Id.progress)!!.visibility = View.VISIBLE
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.stopLoading()
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.loadUrl("about:blank")
    }

    /**
     * Blanks the page without changing the WebView's visibility and, unlike the show methods, has
     * no isAdded check.
     */
    override fun hideArticle() {
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.stopLoading()
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.loadUrl("about:blank")
    }

    override fun showLoadingSearchResults() {
        if (!isAdded) return

        hideAll()
        requireView().findViewById<ProgressBar>(AppResources.Id.progress)!!.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(AppResources.Id.searchBar)!!.visibility = View.VISIBLE
    }

    override fun showError() {
        // This also checks for a null view, because requireView would throw between view
        // destruction and detachment.
        if (!isAdded || view == null) return

        hideAll()
        requireView().findViewById<AppCompatTextView>(AppResources.Id.error)!!.visibility = View.VISIBLE
    }

    /**
     * Disabling the end button stops further onHelpClick calls, since that button is the only
     * place setupNavigationBar wires onHelpClick.
     */
    override fun showInitializationError() {
        Toast.makeText(activity, com.rentenia.thedash.app.R.string.generic_message_zendesk_init_failed, Toast.LENGTH_LONG).show()
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.isEnabled = false
    }

    /**
     * The adapter is installed even for an empty result, so the list holds no rows while the
     * empty-search message is shown instead.
     */
    override fun showSearchResults(searchArticles: List<SearchArticle>) {
        if (!isAdded) return

        hideAll()
        requireView().findViewById<RelativeLayout>(AppResources.Id.searchBar)!!.visibility = View.VISIBLE

        if (!searchArticles.isEmpty()) {
            requireView().findViewById<RecyclerView>(AppResources.Id.searchResultList)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatTextView>(AppResources.Id.emptySearchMessage)!!.visibility = View.VISIBLE
        }
        // Only the Article inside each search hit is kept, so search results reuse the same
        // adapter and click handling as section articles.
        val articles = searchArticles.map { searchArticle -> searchArticle.article }
        requireView().findViewById<RecyclerView>(AppResources.Id.searchResultList)!!.adapter = ArticleAdapter(articles, presenter::onArticleClick)
    }

    /**
     * Rebuilds the section rows from scratch on every call; removeAllViews prevents rows from an
     * earlier call from piling up.
     */
    override fun showSections(sections: List<Section>) {
        if (!isAdded) return

        hideAll()
        requireView().findViewById<RelativeLayout>(AppResources.Id.searchBar)!!.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(AppResources.Id.sectionsList)!!.removeAllViews()
        requireView().findViewById<LinearLayout>(AppResources.Id.sectionsList)!!.visibility = View.VISIBLE
        val layoutInflater = LayoutInflater.from(activity)
        sections.forEachIndexed { index,section ->
            val view = layoutInflater.inflate(com.rentenia.thedash.app.R.layout.list_item_icon_label_decoration, requireView().findViewById<LinearLayout>(AppResources.Id.sectionsList), false)
            // The row divider is shown when index+1 < size, e.g. with 3 sections rows 0 and 1 get
            // one and row 2 does not; the trailing divider added after the loop closes the list. A
            // click is ignored when the section has no id or no name.
            DividerRowHolder(view).setDecorationVisible(true).setDividerVisible(index+1 < sections.size).setLabel(section.name).setIcon(com.rentenia.thedash.app.R.drawable.terms_conditons).setClickListener(View.OnClickListener {
                val sectionId = section.id
                val sectionName = section.name
                if (sectionId != null && sectionName != null) {
                    presenter.onSectionClick(sectionId, sectionName)
                }
            })
            requireView().findViewById<LinearLayout>(AppResources.Id.sectionsList)!!.addView(view)
        }
        // With attachToRoot set to true the divider is added straight to the sections list, so no
        // addView call is needed.
        layoutInflater.inflate(com.rentenia.thedash.app.R.layout.list_item_divider, requireView().findViewById<LinearLayout>(AppResources.Id.sectionsList), true)
    }

    /**
     * Same pattern as search results, but for the articles of one section; an empty section also
     * shows the empty-search message.
     */
    override fun showArticles(articles: List<Article>) {
        if (!isAdded) return

        hideAll()
        requireView().findViewById<RelativeLayout>(AppResources.Id.searchBar)!!.visibility = View.VISIBLE

        if (!articles.isEmpty()) {
            requireView().findViewById<RecyclerView>(AppResources.Id.articlesList)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatTextView>(AppResources.Id.emptySearchMessage)!!.visibility = View.VISIBLE
        }

        requireView().findViewById<RecyclerView>(AppResources.Id.articlesList)!!.adapter = ArticleAdapter(articles, presenter::onArticleClick)
    }

    override fun showArticle(article: Article) {
        if (!isAdded || view == null) return

        // The page puts the CSS in the head and the title as h1 ahead of the body, e.g. title
        // Pairing and body <p>x</p> give ...<body><h1>Pairing</h1><p>x</p></body>...; a null body
        // becomes an empty string.
        val html = String.format("<html><head><style>%s</style></head><body><h1>%s</h1>%s</body></html>", styleSheet ?: FALLBACK_CSS, article.title, article.body
                ?: "")
        hideAll()
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.visibility = View.VISIBLE
        // The Zendesk URL is used as the base URL, so relative links and image paths in the
        // article body resolve against the help center.
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.loadDataWithBaseURL(ZendeskConfig.INSTANCE.zendeskUrl, html, "text/html", "UTF-8", null)
    }

    /**
     * Restores the default hint, clears the typed text and drops the search results adapter,
     * leaving the search box as it was at start.
     */
    override fun clearSearch() {
        requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.setHint(com.rentenia.thedash.app.R.string.user_manual_search_box_default_text)
        requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.text = null
        requireView().findViewById<RecyclerView>(AppResources.Id.searchResultList)!!.adapter = null
    }

    override fun clearArticles() {
        requireView().findViewById<RecyclerView>(AppResources.Id.articlesList)!!.adapter = null
    }

    /**
     * The navigation bar is moved below the status bar. A tap anywhere on the bar calls
     * onTitleBarClick, and the start button's accessibility text is bound to its label.
     */
    private fun setupNavigationBar() {
        val navigationBar = requireView().findViewById<View>(AppResources.Id.navigationBar)!!
        shiftViewBelowStatusBar(navigationBar)
        navigationBar.setOnClickListener { presenter.onTitleBarClick() }

        val bottomNavigationBarStartButton = navigationBar.findViewById<LinearLayout>(AppResources.Id.navigationBarStartButton)
        val bottomNavigationBarStartButtonText = navigationBar.findViewById<AppCompatTextView>(AppResources.Id.navigationBarStartButtonLabel)
        AccessibilityUtils.bindAccessibilityText(bottomNavigationBarStartButton, bottomNavigationBarStartButtonText)
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarEndButton)!!.setOnClickListener { presenter.onHelpClick() }
        requireView().findViewById<AppCompatTextView>(AppResources.Id.navigationBarTitle)!!.setText(com.rentenia.thedash.app.R.string.user_manual_section_title)
    }

    private fun setupSearchBox() {
        // Giving focus to focusDummy hides the soft keyboard; this is how focus leaves the search
        // box without the keyboard staying up.
        requireView().findViewById<View>(AppResources.Id.focusDummy)!!.setOnFocusChangeListener { v, hasFocus ->
            if (isAdded && hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        // While the box has focus its hint is removed; when focus leaves, the default hint is put
        // back.
        requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.setOnFocusChangeListener { view, hasFocus ->
            if (requireView().findViewById<BRAEditText>(AppResources.Id.searchBox) == null) return@setOnFocusChangeListener

            if (hasFocus) {
                requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.hint = null
                // The soft keyboard is requested only when the device reports no hardware
                // keyboard.
                if (resources.configuration.keyboard == Configuration.KEYBOARD_NOKEYS) {
                    // no physical keyboard available
                    inputMethodManager.showSoftInput(view, 0)
                }
            } else {
                requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.setHint(com.rentenia.thedash.app.R.string.user_manual_search_box_default_text)
            }
        }
        requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            val hit: Boolean = actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER
            // Empty text is not submitted and false lets the default handling run; otherwise focus
            // is cleared, the trimmed text is sent to the presenter, and true consumes the action.
            if (hit && !TextSpans.isNullOrEmpty(requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.text)) {
                v.clearFocus()
                presenter.onSearch(requireView().findViewById<BRAEditText>(AppResources.Id.searchBox)!!.text!!.trim().toString())
                return@OnEditorActionListener true
            }
            false
        })
    }

    /**
     * Gives both lists a vertical LinearLayoutManager and shows the progress bar until the
     * presenter supplies the first state.
     */
    private fun setupContentView() {
        requireView().findViewById<RecyclerView>(AppResources.Id.searchResultList)!!.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(AppResources.Id.articlesList)!!.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<ProgressBar>(AppResources.Id.progress)!!.visibility = View.VISIBLE
        // Both overloads, the request-based one and the string one, pass the URL to the presenter
        // and return true, so the WebView never navigates on its own and every link tap goes
        // through onUrlLoading.
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                request?.url?.toString()?.let { url -> presenter.onUrlLoading(url) }
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                url?.let { presenter.onUrlLoading(it) }
                return true
            }
        }
        // The transparent background lets the fragment's own background show behind article pages,
        // and JavaScript is enabled for the article content.
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(AppResources.Id.articleView)!!.settings.javaScriptEnabled = true
    }

    /**
     * Sets every content view and the search bar to GONE; each show method starts here so only one
     * screen state is visible at a time, while the navigation bar is left untouched.
     */
    private fun hideAll() {
        ViewUtils.gone(requireView().findViewById(AppResources.Id.error), requireView().findViewById(AppResources.Id.sectionsList), requireView().findViewById(AppResources.Id.searchResultList), requireView().findViewById(AppResources.Id.progress), requireView().findViewById(AppResources.Id.emptySearchMessage), requireView().findViewById(AppResources.Id.articlesList), requireView().findViewById(AppResources.Id.articleView),
                requireView().findViewById(AppResources.Id.searchBar))
    }

    /**
     * Assigned only inside createPresenter; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: UserManualContract.Presenter

    /**
     * The presenter's answer is returned unchanged, so the presenter alone decides whether this
     * fragment consumes the back key.
     */
    override fun handleBackKey(): Boolean {
        return presenter.handleBackKey()
    }

}
