/*
 * Base for legal-notice screens. Each loads a locale-specific JSON asset, parses it with Gson and
 * shows its content as HTML in a WebView. onCreate reads a shared stylesheet asynchronously.
 * onResume reuses a notice parsed earlier, or else picks an asset path (language_country, then
 * language, then English) and loads it. Completion and error both end in displayLegalNotice, which
 * wraps the content and the stylesheet in a minimal page. Subclasses supply the title and the
 * asset directory.
 */
package com.rentenia.dash.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.util.ContentFiles;
import com.rentenia.thedash.app.R;
import com.google.gson.GsonBuilder;

import timber.log.Timber;

import java.io.IOException;
import java.util.Locale;

public abstract class BaseLegalNoticeFragment extends StatusBarAwareFragment {
    /**
     * Kept after the first successful parse so that later resumes skip reading the asset again.
     */
    private LegalNotice legalNotice;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    private Unbinder viewUnbinder;

    /**
     * Filled asynchronously; if it is still null when the notice is shown, FALLBACK_CSS is used
     * instead.
     */
    private String styleSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unsubscribeOnDestroy(ContentFiles
                .readAsset(getContext(), "legal_documents.css")
                .subscribe(
                        result -> styleSheet = result,
                        error -> Timber.e(error, "Failed to read the default css file.")
                )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.legal_notice_fragment, container, false);
        // Binds webView and progressBar; the unbinder is released again in onDestroyView.
        viewUnbinder = ButterKnife.bind(this, view);
        View navigationBar = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);

        SectionClickHandler.attachDismiss(navigationBar);
        ((TextView) navigationBar.findViewById(R.id.navigationBarTitle)).setText(getTitleResourceId());

        // Transparent, so the WebView paints no colour of its own behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (legalNotice != null) {
            displayLegalNotice();
        } else {
            String path = getNoticeAssetPath();

            // The read is cancelled on pause, and legalNotice is set only on success, so a pause
            // before completion leaves it null and the next resume reads again; error and
            // completion both end in displayLegalNotice.
            unsubscribeOnPause(ContentFiles
                    .readAsset(getContext(), path)
                    .map(json -> new GsonBuilder()
                            .setDateFormat(DATE_FORMAT)
                            .create()
                            .fromJson(json, LegalNotice.class))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            notice -> legalNotice = notice,
                            error -> displayLegalNotice(),
                            this::displayLegalNotice
                    ));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    protected String getNoticeAssetPath() {
        String assetDirectory = getAssetDirectory();
        Locale defaultLocale = Locale.getDefault();
        // For example, with directory "legal" and locale de_DE this checks for "de_DE.json" there
        // and returns "legal/de_DE.json"; with an empty directory it returns just "de_DE.json".
        String asset = String.format("%s_%s.json", defaultLocale.getLanguage(), defaultLocale.getCountry());

        try {
            if (ContentFiles.assetExists(getContext(), assetDirectory, asset)) {
                return !assetDirectory.isEmpty() ? String.format("%s/%s", assetDirectory, asset) : asset;
            } else {
                return getFallbackAsset();
            }
        } catch (IOException exception) {
            Timber.e(exception, "Failed to check if asset is available.");
            // When the existence check throws, an empty path is returned rather than a fallback.
            return "";
        }
    }

    private String getFallbackAsset() throws IOException {
        Locale defaultLocale = Locale.getDefault();
        // The second choice is the language alone, such as "de.json"; if that is absent, the
        // English path is returned without checking that it exists.
        String asset = String.format("%s.json", defaultLocale.getLanguage());
        String assetDirectory = getAssetDirectory();

        if (ContentFiles.assetExists(getContext(), assetDirectory, asset)) {
            return !assetDirectory.isEmpty() ? String.format("%s/%s", assetDirectory, asset) : asset;
        } else {
            asset = Locale.ENGLISH.getLanguage();
            return assetDirectory.isEmpty() ? String.format("%s.json", asset) :
                    String.format("%s/%s.json", assetDirectory, asset);
        }
    }

    private void displayLegalNotice() {
        // Results can arrive after the view is gone, so nothing is touched without a view.
        if (getView() == null) return;

        if (legalNotice != null) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, formatPartialHtml(legalNotice.content, styleSheet),
                    "text/html", "UTF-8", null);
        } else {
            Timber.e("Failed to load both bundled and remote legal notice.");
        }
    }

    private String formatPartialHtml(String content, String css) {
        // A null content gives an empty body, and a null stylesheet falls back to FALLBACK_CSS.
        return String.format("<html><head><style>%s</style></head><body>%s</body></html>",
                css == null ? FALLBACK_CSS : css, content == null ? "" : content);
    }

    protected abstract int getTitleResourceId();

    protected abstract String getAssetDirectory();

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String FALLBACK_CSS = "body {background-color:#1F252B; color:#FFF;} img { max-width: 100%; }";

    /**
     * Gson fills only content from the JSON, and other keys are ignored.
     */
    private static class LegalNotice {
        String content;
    }
}
