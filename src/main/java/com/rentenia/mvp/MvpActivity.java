/*
 * Base activity that emits each lifecycle stage as an integer code and runs a matching protected
 * hook, while owning one presenter from onCreate to onDestroy. On the way up, the super call runs
 * first, then the code, then the hook. On the way down, the code and the hook come before the
 * super call. Objects passed to bindLifecycle receive these codes.
 */
package com.rentenia.mvp;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Subclasses must implement V themselves. The cast in onCreate is unchecked against V and only
 * fails if View is missing.
 */
public abstract class MvpActivity<V extends MvpContracts.View> extends AppCompatActivity {

    /**
     * A PublishSubject does not replay, so callbacks bound after a stage see only later codes.
     */
    private final Subject<Integer, Integer> lifecycleSubject = PublishSubject.create();

    private BasePresenter<V> presenter;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        runSuperCall(() -> super.onCreate(savedInstanceState));
        lifecycleSubject.onNext(0);

        onCreated(savedInstanceState);
        // The presenter is built after onCreated, so subclass setup is finished before the
        // presenter starts with this activity as its view.
        presenter = createPresenter();
        presenter.onStart((V) this);
    }

    @Override
    protected final void onStart() {
        runSuperCall(super::onStart);
        lifecycleSubject.onNext(1);

        onStarted();
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        lifecycleSubject.onNext(2);

        onRestarted();
    }

    @Override
    protected final void onResume() {
        runSuperCall(super::onResume);
        lifecycleSubject.onNext(3);

        onResumed();
    }

    @Override
    protected final void onPause() {
        lifecycleSubject.onNext(4);
        onPaused();

        runSuperCall(super::onPause);
    }

    @Override
    protected final void onStop() {
        lifecycleSubject.onNext(5);
        onStopped();

        runSuperCall(super::onStop);
    }

    @Override
    protected final void onDestroy() {
        // Code 6 goes out while the presenter is still attached, so bound callbacks release
        // themselves and run onDestroy before presenter teardown.
        lifecycleSubject.onNext(6);

        if (presenter != null) {
            // Subscriptions are cleaned up before onStop; the null check covers a presenter that
            // was never created.
            presenter.cleanupSubscriptions();
            presenter.onStop();
            presenter = null;
        }

        onDestroyed();
        runSuperCall(super::onDestroy);
    }

    protected final void bindLifecycle(LifecycleCallbacks callbacks) {
        callbacks.subscribe(lifecycleSubject.asObservable());
    }

    private void runSuperCall(SuperCall superCall) {
        if (Build.VERSION.SDK_INT == 0) {
            // Failures of the super call are ignored when SDK_INT is 0
            try {
                superCall.call();
            } catch (Exception e) {
            }
        } else {
            superCall.call();
        }
    }

    protected void onCreated(Bundle savedInstanceState) {
        // Do nothing
    }

    /**
     * Called once in each onCreate, and the result is used at once, so it must not be null.
     */
    protected abstract BasePresenter<V> createPresenter();

    protected void onRestarted() {
        // Do nothing
    }

    protected void onStarted() {
        // Do nothing
    }

    protected void onResumed() {
        // Do nothing
    }

    protected void onPaused() {
        // Do nothing
    }

    protected void onStopped() {
        // Do nothing
    }

    protected void onDestroyed() {
        // Do nothing
    }

    interface SuperCall {
        void call();
    }
}
