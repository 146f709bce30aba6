/*
 * Presenter that keeps the load state for a single web page and reports view events to tracking.
 * onStart attaches the view and handles the tracking extras, and onViewShown loads the URL once.
 * An error clears the pageViewed flag, so the error panel stays and the next resume reloads. Link
 * checks compare each URL's host with the host of the page's own URI.
 */
package com.rentenia.dash.app.modules.webContent;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import com.rentenia.dash.app.analytics.TrackingBundleExtrasHandler;
import com.rentenia.dash.app.fragment.mvp.WebContentContract;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;

import java.net.URI;

public final class WebContentPresenter extends BasePresenter<WebContentContract.View> implements WebContentContract.Presenter {
    /**
     * Set by attachView; every method that uses it before then throws
     * UninitializedPropertyAccessException.
     */
    private WebContentContract.View view;
    /**
     * True from the moment a load is requested until an error; it gates both reloading and showing
     * the page.
     */
    private boolean pageViewed;
    /**
     * Tracking bundle from the launch intent; it may be null.
     */
    private final Bundle extras;
    private final TrackingBundleExtrasHandler trackingHandler;
    /**
     * Parsed once in the constructor; it supplies both the URL to load and the host used by
     * isExternalUrl.
     */
    private final URI webContentUri;

    @Override
    public void onStart(WebContentContract.View view) {
        // Each onStart re-attaches the view, so the tracking extras are handled on every start,
        // not just the first.
        this.attachView((WebContentContract.View) view);
    }

    public void attachView(WebContentContract.View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        this.trackingHandler.handleTrackingExtras(this.extras);
    }

    @Override
    public void onStop() {
        // Stops the load in progress whenever the presenter is stopped.
        WebContentContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        currentView.stopLoadingContent();
    }

    @Override
    public void onCloseIconTapped() {
        // Leaving is delegated to the view, which finishes and opens MainActivity.
        WebContentContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        currentView.finishAndOpenMainActivity();
    }

    @Override
    public boolean isExternalUrl(String linkUrl) {
        Intrinsics.checkParameterIsNotNull(linkUrl, "linkUrl");
        // URI.create throws IllegalArgumentException on malformed input; such a link counts as external.
        URI uri;
        try {
            uri = URI.create(linkUrl);
        } catch (IllegalArgumentException e) {
            return true;
        }
        Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
        // getHost can be null, for example for a relative link such as "page.html"; null differs
        // from a real base host, so that link counts as external.
        return !Intrinsics.areEqual(uri.getHost(), this.webContentUri.getHost());
    }

    @Override
    public void onViewShown() {
        // Setting the flag before loading makes repeated resumes during or after a successful load
        // do nothing.
        if (!this.pageViewed) {
            this.pageViewed = true;
            timber.log.Timber.d("Start loading base new features url: " + this.webContentUri);
            WebContentContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            String contentUrl = this.webContentUri.toString();
            Intrinsics.checkExpressionValueIsNotNull(contentUrl, "webContentUri.toString()");
            currentView.loadContentUrl(contentUrl);
        }

    }

    @Override
    public void onPageLoadError() {
        // Clearing the flag lets the next onViewShown reload. It also makes a later
        // onPageLoadCompleted do nothing, so the error panel is not replaced by a blank page.
        this.pageViewed = false;
        WebContentContract.View currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }

        currentView.showNoInternetError();
    }

    @Override
    public void onPageLoadCompleted() {
        // Trace: load sets the flag, an error clears it, and onPageFinished still arrives; with
        // the flag false, showLoadingCompleted is skipped.
        if (this.pageViewed) {
            WebContentContract.View currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            currentView.showLoadingCompleted();
        }

    }

    public WebContentPresenter(String url, Bundle extras, TrackingBundleExtrasHandler bundleExtrasTrackingHandler) {
        super();
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(bundleExtrasTrackingHandler, "bundleExtrasTrackingHandler");
        this.extras = extras;
        this.trackingHandler = bundleExtrasTrackingHandler;
        // URI.create throws IllegalArgumentException for a malformed URL, so the constructor fails
        // rather than storing a bad URI.
        URI uri = URI.create(url);
        Intrinsics.checkExpressionValueIsNotNull(uri, "URI.create(url)");
        this.webContentUri = uri;
    }
}
