/*
 * Abstract base for wizard dialog steps. onCreateView inflates the shared wizard layout, wraps it
 * in WizardViews through WizardViews.binder, and then calls setupViews so each subclass fills in
 * its own content. Subclasses also supply the presenter through createPresenter.
 */
package com.rentenia.dash.app.modules.startup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;
import com.rentenia.mvp.MvpDialogFragment;
import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.thedash.app.R;

import java.util.HashMap;

public abstract class WizardFragment<T extends MvpContracts.View> extends MvpDialogFragment<T> implements BackKeyHandler {

    public WizardViews layoutManager;
    private HashMap viewCache;

    /**
     * layoutManager is unset until onCreateView runs, so call this only from setupViews or later.
     */
    @NonNull
    public final WizardViews getViews() {
        WizardViews wizardViews = layoutManager;

        return wizardViews;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.wizard_fragment, container, false);
        WizardViews.Binder wizardViewsBinder = WizardViews.binder;

        layoutManager = wizardViewsBinder.create(layout);
        // setupViews runs after layoutManager is assigned, so subclasses can use getViews inside
        // it.
        setupViews();

        return layout;
    }

    @Override
    protected void onDestroyed() {
        DashApplication.dispatch(this);
    }

    public abstract void setupViews();

    @Override
    protected abstract BasePresenter<T> createPresenter();

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns true for every step unless a subclass overrides it.
     */
    @Override
    public boolean handleBackKey() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
