package com.rentenia.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The same lifecycle as MvpDialogFragment for a plain support Fragment: the fragment is its own
 * View, and subclasses must also implement V.
 */
public abstract class PresenterFragment<V extends MvpContracts.View> extends Fragment implements MvpContracts.View {

    private final Subject<Integer, Integer> lifecycleSubject = PublishSubject.create();

    private BasePresenter<V> presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Codes as in MvpDialogFragment: 0 create, 1 view created, 2 start, 3 resume, 4 pause, 5
        // stop, 6 view destroyed, 7 destroy.
        lifecycleSubject.onNext(0);

        onFragmentCreated(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(1);

        onFragmentViewCreated(view, savedInstanceState);

        // The presenter follows the view: it is created here and dropped in onDestroyView.
        presenter = createPresenter();
        presenter.onStart((V) this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleSubject.onNext(2);

        onFragmentStarted();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleSubject.onNext(3);

        onFragmentResumed();
    }

    @Override
    public final void onPause() {
        lifecycleSubject.onNext(4);
        onFragmentPaused();

        super.onPause();
    }

    @Override
    public final void onStop() {
        lifecycleSubject.onNext(5);

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(6);

        if (presenter != null) {
            presenter.cleanupSubscriptions();
            presenter.onStop();
            presenter = null;
        }

        onFragmentViewDestroyed();
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        lifecycleSubject.onNext(7);
        // Completing ends the subscriptions of the attached lifecycle delegates.
        lifecycleSubject.onCompleted();

        onFragmentDestroyed();
        super.onDestroy();
    }

    /**
     * The delegate hears only the lifecycle codes sent after this call, so subclasses attach it in
     * their constructor.
     */
    protected final void attachLifecycleDelegate(LifecycleObserver delegate) {
        delegate.subscribe(lifecycleSubject.asObservable());
    }

    /**
     * The fragment's view, for code that runs only while the view exists; without a view this
     * throws IllegalStateException.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }

    protected abstract BasePresenter<V> createPresenter();

    protected void onFragmentCreated(Bundle savedInstanceState) {
        // Do nothing
    }

    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // Do nothing
    }

    protected void onFragmentStarted() {
        // Do nothing
    }

    protected void onFragmentResumed() {
        // Do nothing
    }

    protected void onFragmentPaused() {
        // Do nothing
    }

    protected void onFragmentViewDestroyed() {
        // Do nothing
    }

    protected void onFragmentDestroyed() {
        // Do nothing
    }
}
