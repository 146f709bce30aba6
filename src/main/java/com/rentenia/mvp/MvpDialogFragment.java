/*
 * Base dialog fragment that emits lifecycle codes 0 to 7 and runs a protected hook at each stage,
 * with the presenter tied to the fragment's view rather than to the fragment. The presenter is
 * built in onViewCreated after onViewReady and torn down in onDestroyView, so a new one is created
 * each time the view is recreated. onDestroy emits the last code and completes the subject.
 */
package com.rentenia.mvp;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The fragment is its own View, and subclasses must also implement V.
 */
public abstract class MvpDialogFragment<V extends MvpContracts.View> extends DialogFragment implements MvpContracts.View {

    private final Subject<Integer, Integer> lifecycleSubject = PublishSubject.create();

    private BasePresenter<V> presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(0);

        onCreated(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Here code 1 marks view creation, so from onStart on the codes are one higher than in
        // MvpActivity, with 7 for onDestroy.
        lifecycleSubject.onNext(1);

        onViewReady(view, savedInstanceState);

        presenter = createPresenter();
        presenter.onStart((V) this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleSubject.onNext(2);

        onStarted();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleSubject.onNext(3);

        onResumed();
    }

    @Override
    public final void onPause() {
        lifecycleSubject.onNext(4);
        onPaused();

        super.onPause();
    }

    @Override
    public final void onStop() {
        lifecycleSubject.onNext(5);
        onStopped();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Code 6 goes out before the presenter is cleaned up and stopped, and the field is cleared
        // so that a later view gets a fresh presenter.
        lifecycleSubject.onNext(6);

        if (presenter != null) {
            presenter.cleanupSubscriptions();
            presenter.onStop();
            presenter = null;
        }

        onViewDestroyed();
        super.onDestroyView();
    }

    @Override
    final public void onDestroy() {
        lifecycleSubject.onNext(7);
        // Completing the subject ends the stream, so nothing emitted afterwards reaches a
        // subscriber.
        lifecycleSubject.onCompleted();

        onDestroyed();
        super.onDestroy();
    }

    protected void onCreated(Bundle savedInstanceState) {
        // Do nothing
    }

    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Do nothing
    }

    protected abstract BasePresenter<V> createPresenter();

    protected void onResumed() {
        // Do nothing
    }

    protected void onPaused() {
        // Do nothing
    }

    protected void onStarted() {
        // Do nothing
    }

    protected void onDestroyed() {
        // Do nothing
    }

    protected void onStopped() {
        // Do nothing
    }

    protected void onViewDestroyed() {
        // Do nothing
    }
}
