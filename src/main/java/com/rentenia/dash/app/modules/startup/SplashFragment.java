/*
 * Splash screen that, one second after each resume, calls HomeNavigator on the main thread to move
 * to the home section. The timer subscription lives only between onResume and onPause. Leaving the
 * screen earlier therefore cancels the move, and returning restarts the full second.
 */
package com.rentenia.dash.app.modules.startup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.thedash.app.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class SplashFragment extends Fragment {

    @Nullable
    private Subscription subscription;
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observable.timer emits 0L once after the delay on a background scheduler. observeOn
        // moves delivery to the main thread, so navigation touches the UI there.
        subscription = Observable
                .timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeNavigator.instance);
    }

    @Override
    public void onPause() {
        RxUtils.unsubscribeAll(subscription);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
