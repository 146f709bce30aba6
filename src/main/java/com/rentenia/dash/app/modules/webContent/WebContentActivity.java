/*
 * Full-screen WebView for a single URL taken from the launch intent, driven by
 * WebContentPresenter. The constructor builds a WebViewClient whose four function callbacks reach
 * the presenter only when they fire, because the presenter is created later in createPresenter.
 * onCreated inflates and configures the view, and each onResumed asks the presenter to show the
 * page. The presenter then switches the view between loading, error and loaded states. Links to
 * another host are handed to IntentLauncher, after which this screen finishes.
 */
package com.rentenia.dash.app.modules.webContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rentenia.dash.app.AppResources.Id;
import com.rentenia.dash.app.activity.MainActivity;
import com.rentenia.dash.app.analytics.TrackingBundleExtrasHandler;
import com.rentenia.dash.app.fragment.mvp.WebContentContract;
import com.rentenia.dash.app.util.IntentLauncher;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpActivity;
import com.rentenia.thedash.app.R;

import java.util.HashMap;

public final class WebContentActivity extends MvpActivity<WebContentContract.View> implements WebContentContract.View {
    /**
     * Shared builder for launch intents; its extras use the keys read in createPresenter.
     */
    public static final IntentFactory factory = new IntentFactory(null);
    /**
     * Set in createPresenter; reading it through getPresenter before that throws
     * UninitializedPropertyAccessException.
     */
    private WebContentContract.Presenter presenter;
    /**
     * Built in the constructor and installed on the WebView in configureWebView.
     */
    private final WebContentViewClient webViewClient;
    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * Static so the anonymous callbacks can reach the field; it throws rather than returning null
     * if createPresenter has not run yet.
     */
    public static final WebContentContract.Presenter getPresenter(WebContentActivity activity) {
        WebContentContract.Presenter presenter = activity.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    @Override
    protected BasePresenter<WebContentContract.View> createPresenter() {
        // Same key that IntentFactory writes; when the extra is absent a fixed fallback URL is
        // used instead.
        String url = this.getIntent().getStringExtra("intent_extra_url");
        if (url == null) {
            url = "https://www.vendor.example/";
        }

        TrackingBundleExtrasHandler handler = TrackingBundleExtrasHandler.INSTANCE;
        // May be null when the caller passed no tracking bundle; it is handed to the presenter
        // unchanged.
        Bundle trackOpenExtras = this.getIntent().getBundleExtra("intent_extra_track_open_extras");
        WebContentContract.Presenter newPresenter = (WebContentContract.Presenter) (new WebContentPresenter(url, trackOpenExtras, handler));
        // Kept in the field as well as returned, so the view callbacks and the base class use the
        // same presenter instance.
        this.presenter = newPresenter;
        return (BasePresenter) newPresenter;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // Must come before any findCachedView call, or the lookups find nothing and the intrinsic
        // checks throw.
        this.setContentView(R.layout.web_content_activity);
        WebView webView = (WebView) this.findCachedView(Id.webContentView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webContentView");
        this.configureWebView(webView);
        ((ImageView) this.findCachedView(Id.webContentCloseButton))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        getPresenter(WebContentActivity.this).onCloseIconTapped();
                    }
                }));
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // Called on every resume; the presenter starts a load only on the first call or after an
        // error has reset its flag.
        WebContentContract.Presenter currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        currentPresenter.onViewShown();
    }

    @Override
    public void loadContentUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        ((WebView) this.findCachedView(Id.webContentView)).loadUrl(url);
        LinearLayout errorLayout = (LinearLayout) this.findCachedView(Id.webContentNoInternetError);
        Intrinsics.checkExpressionValueIsNotNull(errorLayout, "webContentNoInternetError");
        errorLayout.setVisibility(8);
        WebView webView = (WebView) this.findCachedView(Id.webContentView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webContentView");
        webView.setVisibility(4);
        ProgressBar progressBar = (ProgressBar) this.findCachedView(Id.webContentProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "webContentProgress");
        progressBar.setVisibility(0);
    }

    @Override
    public void showNoInternetError() {
        WebView webView = (WebView) this.findCachedView(Id.webContentView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webContentView");
        webView.setVisibility(4);
        ProgressBar progressBar = (ProgressBar) this.findCachedView(Id.webContentProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "webContentProgress");
        progressBar.setVisibility(8);
        LinearLayout errorLayout = (LinearLayout) this.findCachedView(Id.webContentNoInternetError);
        Intrinsics.checkExpressionValueIsNotNull(errorLayout, "webContentNoInternetError");
        errorLayout.setVisibility(0);
    }

    @Override
    public void showLoadingCompleted() {
        LinearLayout errorLayout = (LinearLayout) this.findCachedView(Id.webContentNoInternetError);
        Intrinsics.checkExpressionValueIsNotNull(errorLayout, "webContentNoInternetError");
        errorLayout.setVisibility(8);
        ProgressBar progressBar = (ProgressBar) this.findCachedView(Id.webContentProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "webContentProgress");
        progressBar.setVisibility(8);
        WebView webView = (WebView) this.findCachedView(Id.webContentView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webContentView");
        webView.setVisibility(0);
    }

    @Override
    public void stopLoadingContent() {
        ((WebView) this.findCachedView(Id.webContentView)).stopLoading();
    }

    @Override
    public void finishAndOpenMainActivity() {
        this.finish();
        this.startActivity(new Intent((Context) this, MainActivity.class));
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void configureWebView(WebView webView) {
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "webView.settings");
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient((WebViewClient) this.webViewClient);
    }

    /**
     * Used for links the presenter judges external: the URL leaves the app through IntentLauncher
     * and this screen closes.
     */
    private final void openUrlAndFinish(String url) {
        IntentLauncher.openUrl((Context) this, url);
        this.finish();
    }

    // Looks up a view once by id and caches it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Runs before onCreate, so no presenter exists yet; each function below calls getPresenter
     * only when the WebView client invokes it.
     */
    public WebContentActivity() {
        // The numeric error code is unboxed but ignored; the presenter only learns that the page
        // failed.
        Function1 pageLoadError = (Function1) (new Function1() {
            @Override
            public Object invoke(Object value) {
                this.handlePageLoadError(((Number) value).intValue());
                return Unit.INSTANCE;
            }

            public final void handlePageLoadError(int it) {
                getPresenter(WebContentActivity.this).onPageLoadError();
            }
        });
        // The loaded URL is checked for null and then dropped; the presenter decides whether to
        // show the page.
        Function1 pageLoadCompleted = (Function1) (new Function1() {
            @Override
            public Object invoke(Object value) {
                this.handlePageLoadCompleted((String) value);
                return Unit.INSTANCE;
            }

            public final void handlePageLoadCompleted(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                getPresenter(WebContentActivity.this).onPageLoadCompleted();
            }
        });
        // Returns the presenter's Boolean so the client can decide between loading in place and
        // opening elsewhere; each check is logged through Timber.
        Function1 isExternalLink = (Function1) (new Function1() {
            @Override
            public Object invoke(Object value) {
                return this.checkExternalUrl((String) value);
            }

            public final boolean checkExternalUrl(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                timber.log.Timber.d("Webview check if external url: " + it);
                return getPresenter(WebContentActivity.this).isExternalUrl(it);
            }
        });
        // Opens the link outside the app and finishes the activity; it is only reached after
        // isExternalLink returned true.
        Function1 openExternalLink = (Function1) (new Function1() {
            @Override
            public Object invoke(Object value) {
                this.openExternalLink((String) value);
                return Unit.INSTANCE;
            }

            public final void openExternalLink(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                WebContentActivity.this.openUrlAndFinish(it);
            }
        });
        // Argument order is error, completed, open, check; the client constructor takes them in
        // that order.
        this.webViewClient = new WebContentViewClient(pageLoadError, pageLoadCompleted, openExternalLink, isExternalLink);
    }

    /**
     * Builds the intent that starts this activity; the only instance is the static factory field.
     */
    public static final class IntentFactory {
        public final Intent createIntent(Context context, String url, Bundle trackOpenBundle) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(url, "url");
            // The tracking bundle may be null; putExtra stores it as given.
            Intent intent = (new Intent(context, WebContentActivity.class)).putExtra("intent_extra_url", url)
                    .putExtra("intent_extra_track_open_extras", trackOpenBundle);
            Intrinsics.checkExpressionValueIsNotNull(intent, "it");
            // The URL is also set as the intent's data URI, in addition to the string extra.
            intent.setData(Uri.parse(url));
            return intent;
        }

        private IntentFactory() {
        }

        /**
         * The marker argument is ignored; the static field passes null here.
         */
        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Turns WebView events into the four functions. A true result from shouldOverrideUrlLoading
     * stops the WebView from navigating itself.
     */
    private static final class WebContentViewClient extends WebViewClient {
        private final Function1<Integer, Unit> pageLoadError;
        private final Function1<String, Unit> pageLoadCompleted;
        private final Function1<String, Unit> openExternalLink;
        private final Function1<String, Boolean> isExternalLink;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Function1 isExternal = this.isExternalLink;
                Object external = isExternal.invoke(url);
                if ((Boolean) external) {
                    Function1 openLink = this.openExternalLink;
                    openLink.invoke(url);
                    return true;
                }
            }

            return false;
        }

        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if ((request != null ? request.getUrl() : null) != null) {
                Function1 isExternal = this.isExternalLink;
                String requestUrl = request.getUrl().toString();
                Intrinsics.checkExpressionValueIsNotNull(requestUrl, "request.url.toString()");
                Object external = isExternal.invoke(requestUrl);
                if ((Boolean) external) {
                    Function1 openLink = this.openExternalLink;
                    String linkUrl = request.getUrl().toString();
                    Intrinsics.checkExpressionValueIsNotNull(linkUrl, "request.url.toString()");
                    openLink.invoke(linkUrl);
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (url != null) {
                Function1 completed = this.pageLoadCompleted;
                completed.invoke(url);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(description, "description");
            Intrinsics.checkParameterIsNotNull(failingUrl, "failingUrl");
            this.pageLoadError.invoke(errorCode);
        }

        /**
         * This overload also fires for failed subresources; only main-frame failures show the
         * error panel.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(request, "request");
            Intrinsics.checkParameterIsNotNull(error, "error");
            if (request.isForMainFrame()) {
                this.pageLoadError.invoke(error.getErrorCode());
            }
        }

        /**
         * The wildcard types are narrowed by unchecked casts; every function is null-checked
         * first, so a missing one fails at construction.
         */
        public WebContentViewClient(Function1<? super Integer, Unit> pageLoadError, Function1<? super String, Unit> pageLoadCompleted, Function1<? super String, Unit> openExternalLink, Function1<? super String, Boolean> isExternalLink) {
            super();
            Intrinsics.checkParameterIsNotNull(pageLoadError, "pageLoadError");
            Intrinsics.checkParameterIsNotNull(pageLoadCompleted, "pageLoadCompleted");
            Intrinsics.checkParameterIsNotNull(openExternalLink, "openExternalLink");
            Intrinsics.checkParameterIsNotNull(isExternalLink, "isExternalLink");
            this.pageLoadError = (Function1<Integer, Unit>) pageLoadError;
            this.pageLoadCompleted = (Function1<String, Unit>) pageLoadCompleted;
            this.openExternalLink = (Function1<String, Unit>) openExternalLink;
            this.isExternalLink = (Function1<String, Boolean>) isExternalLink;
        }
    }
}
