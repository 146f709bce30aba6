/*
 * Shows the privacy statement as a dialog fragment. Its accept and discard buttons and its
 * agreement checkbox forward to a presenter, which in turn enables or disables the accept button
 * here. Views are looked up by id through findView, which caches each result per id until
 * onDestroyView clears the cache. The back key is consumed and handled as a discard. The presenter
 * is built from the shared navigation manager and the app settings used as the acknowledgement
 * store.
 */
package com.rentenia.dash.app.modules.onboarding;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.dash.app.AppResources;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PrivacyStatementAckInformer;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpDialogFragment;
import com.rentenia.thedash.app.R;

import java.util.HashMap;

public final class PrivacyFragment extends MvpDialogFragment<PrivacyContract.PrivacyView>
        implements PrivacyContract.PrivacyView, BackKeyHandler {

    private PrivacyContract.PrivacyPresenter presenter;
    /**
     * Id-to-view cache for findView, created on first lookup and cleared when the view hierarchy
     * is destroyed.
     */
    private HashMap<Integer, View> viewCache;


    /**
     * Life cycle
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_korean_fragment, container, false);
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Listeners are wired once the view exists; each lambda reads the presenter field at click
        // time.
        AppCompatTextView discardButton = (AppCompatTextView) findView(AppResources.Id.discardButton);
        discardButton.setOnClickListener((v) -> presenter.onDiscardClicked());

        AppCompatTextView acceptButton = (AppCompatTextView) findView(AppResources.Id.acceptButton);
        acceptButton.setOnClickListener((v) -> presenter.onAcceptClicked());

        AppCompatCheckBox agreementCheckBox = (AppCompatCheckBox) findView(AppResources
                .Id.agreementCheckbox);
        // Every checked-state change is forwarded, so the accept button's enabled state follows
        // the checkbox.
        agreementCheckBox.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) presenter.onAgreementChecked();
            else if (!isChecked) presenter.onAgreementUnchecked();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes findView search the next inflated layout instead of returning
        // views of the destroyed one.
        clearViewCache();
    }


    /***
     * MvpDialogFragment Implementation
     */

    @Override
    protected BasePresenter<PrivacyContract.PrivacyView> createPresenter() {
        NavigationCallbacks navigationCallbacks = (NavigationCallbacks) NavigationManager.INSTANCE;
        PrivacyStatementAckInformer privacyStatementAckInformer =
                (PrivacyStatementAckInformer) AppState.APP_STATE.settings;
        presenter = new PrivacyPresenterImpl(navigationCallbacks, privacyStatementAckInformer);
        return (PrivacyPresenterImpl) presenter;
    }


    /**
     * PrivacyView Implementation
     */

    @Override
    public void disableAcceptButton() {
        // Needs the fragment's view to exist, since findView returns null when there is no root
        // view.
        AppCompatTextView acceptButton = (AppCompatTextView) findView(AppResources.Id.acceptButton);
        acceptButton.setEnabled(false);
    }

    @Override
    public void enableAcceptButton() {
        AppCompatTextView acceptButton = (AppCompatTextView) findView(AppResources.Id.acceptButton);
        acceptButton.setEnabled(true);
    }


    /**
     * BackKeyHandler Implementation
     */

    @Override
    public boolean handleBackKey() {
        // Returning true reports the key as handled, and back takes the same discard path as the
        // discard button.
        presenter.onDiscardClicked();
        return true;
    }


    /**
     * View lookup
     */

    // Finds a view of the fragment's layout by id and caches it until the view is destroyed.
    public View findView(int id) {
        // Example: the first lookup of acceptButton misses, searches the root view and stores the
        // result; later lookups return the stored view without searching.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view is created or after it is gone there is no root, so null is returned
            // and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result is stored too, but get then returns null again, so a later call for
            // that id searches once more.
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        // Does nothing when no lookup has happened yet, since the cache is created lazily.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
