/*
 * Drives a four-step calibration screen (0 start, 1 running, 2 fail, 3 success), with the
 * presenter calling updateStep with a step index. Three ViewAnimators hold one child per step at
 * the same index, so one step number selects the notification, hint and action row together. In
 * the centre, a looping video player, a no-device image and a gesture container swap places. Each
 * transition picks NONE, IN or BOTH from the previous and the new step, installs matching
 * animations on the animators and cross-fades the centre views. Taps on the action rows and the
 * back key go to the presenter, and showHeadNod and showHeadShake flash highlights only on the
 * success step.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.fragment.mvp.CalibrationContract;
import com.rentenia.dash.app.fragment.mvp.CalibrationPresenter;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

public class CalibrationFragment extends StatusBarAwareLivpFragment<CalibrationContract.View> implements CalibrationContract.View, BackKeyHandler {
    /**
     * Animation modes chosen by hasAnimationBetween: NONE swaps at once, IN only fades the new
     * content in, and BOTH also animates the old content out.
     */
    private static final int NONE = 0;
    private static final int IN = 1;
    private static final int BOTH = 2;

    /**
     * Sets a one-shot flag: the next updateStep that is not skipped as a duplicate shows step 0
     * whatever step it was given, then clears the flag, so it only takes effect if set before that
     * update.
     */
    public static void configureWith(CalibrationFragment instance, boolean forceToStartStep) {
        instance.forceToStartStep = forceToStartStep;
    }

    @BindView(R.id.notification_animator)
    ViewAnimator notificationAnimator;

    @BindView(R.id.video)
    LoopingVideoPlayer videoPlayer;

    @BindView(R.id.no_device_image)
    View noDeviceImage;

    @BindView(R.id.hint_animator)
    ViewAnimator hintAnimator;

    @BindView(R.id.action_item_animator)
    ViewAnimator actionItemAnimator;

    /**
     * Holds the nod and shake highlights; showHeadNod and showHeadShake act only while it is
     * visible.
     */
    @BindView(R.id.success_gesture_container)
    ViewGroup successGestureContainer;

    @BindView(R.id.gesture_nod_highlight)
    View nodHighlighter;

    @BindView(R.id.gesture_shake_highlight)
    View shakeHighlighter;

    private Unbinder viewUnbinder;
    /**
     * Typed reference kept by createPresenter, because the click lambdas and handleBackKey need
     * the contract's presenter methods.
     */
    private CalibrationContract.Presenter presenter;

    /**
     * Centre-view fades of 1000 ms; change() reuses these two instances and replaces their
     * listener on each call.
     */
    private AlphaAnimation centralViewInAnim;
    private AlphaAnimation centralViewOutAnim;
    /**
     * Fades installed on the three ViewAnimators by applyAnimation for the next setDisplayedChild.
     */
    private AlphaAnimation alphaInAnim;
    private AlphaAnimation alphaOutAnim;
    /**
     * Only their 500 ms duration is read: startGestureHighlight builds fresh animations with it
     * for each highlight.
     */
    private AlphaAnimation gestureFadeIn;
    private AlphaAnimation gestureFadeOut;

    /**
     * Confirm icon on the start row and redo button on the success row, both toggled by
     * setCalibrationEnabled.
     */
    private View startButton;
    private View redoButton;

    /**
     * Step on screen, or -1 when none has been shown since the last resume; -1 makes the next
     * update an initial one that uses IN.
     */
    private int lastStep = -1;
    private boolean forceToStartStep;

    /**
     * Raw resource ids that getVideoPathFor turns into URIs for the player.
     */
    static final int videoStartId = R.raw.calibration_start;
    static final int videoFailId = R.raw.calibration_fail;
    static final int videoSuccessId = R.raw.calibration_success;

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
        // With fill-after off, no alpha stays applied after an animation ends, so the visibility
        // set in listeners decides what is seen.
        centralViewInAnim = new AlphaAnimation(0.0f, 1.0f);
        centralViewInAnim.setDuration(1000);
        centralViewInAnim.setFillAfter(false);

        centralViewOutAnim = new AlphaAnimation(1.0f, 0.0f);
        centralViewOutAnim.setDuration(1000);
        centralViewOutAnim.setFillAfter(false);

        alphaInAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaInAnim.setDuration(1000);
        alphaInAnim.setFillAfter(false);

        alphaOutAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaOutAnim.setDuration(1000);
        alphaOutAnim.setFillAfter(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.calibration_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        // The start and running steps have no notification layout, so empty FrameLayouts fill
        // indices 0 and 1 and keep each child's index equal to its step number.
        FrameLayout startNotification = new FrameLayout(getContext());
        startNotification.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout runningNotification = new FrameLayout(getContext());
        runningNotification.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        notificationAnimator.addView(startNotification, 0);

        hintAnimator.addView(inflater.inflate(R.layout.calibration_start_hint, hintAnimator, false), 0);

        final View startActions = inflater.inflate(R.layout.calibration_start_action_items, actionItemAnimator, false);
        actionItemAnimator.addView(startActions, 0);

        // Kept so setCalibrationEnabled can disable starting; each lambda reads presenter at tap
        // time.
        startButton = startActions.findViewById(R.id.confirm_icon);
        startButton.setOnClickListener(v -> presenter.onConfirmedOnStart());
        startActions.findViewById(R.id.cancel_icon).setOnClickListener(v -> presenter.onCancelledOnStart());

        notificationAnimator.addView(runningNotification, 1);

        hintAnimator.addView(inflater.inflate(R.layout.calibration_running_hint, hintAnimator, false), 1);

        final View runningActions = inflater.inflate(R.layout.calibration_running_action_items, actionItemAnimator, false);
        actionItemAnimator.addView(runningActions, 1);

        runningActions.findViewById(R.id.cancel_icon).setOnClickListener(v -> presenter.onCancelledOnRunning());

        // Index 2 is the fail step, and the same index is used in all three animators.
        notificationAnimator.addView(inflater.inflate(R.layout.calibration_fail_notification, notificationAnimator, false), 2);

        hintAnimator.addView(inflater.inflate(R.layout.calibration_fail_hint, hintAnimator, false), 2);

        final View failActions = inflater.inflate(R.layout.calibration_fail_action_items, actionItemAnimator, false);
        actionItemAnimator.addView(failActions, 2);

        failActions.findViewById(R.id.cancel_icon).setOnClickListener(v -> presenter.onCancelledOnFail());
        failActions.findViewById(R.id.retry_button).setOnClickListener(v -> presenter.onTappedRetryOnFail());
        failActions.findViewById(R.id.help_button).setOnClickListener(v -> presenter.onTappedHelpOnFail());

        notificationAnimator.addView(inflater.inflate(R.layout.calibration_success_notification, notificationAnimator, false), 3);

        hintAnimator.addView(inflater.inflate(R.layout.calibration_success_hint, hintAnimator, false), 3);

        final View successActions = inflater.inflate(R.layout.calibration_success_action_items, actionItemAnimator, false);
        actionItemAnimator.addView(successActions, 3);

        successActions.findViewById(R.id.confirm_icon).setOnClickListener(v -> presenter.onConfirmedOnSuccess());
        // Kept so setCalibrationEnabled can disable redo as well as start.
        redoButton = successActions.findViewById(R.id.redo_button);
        redoButton.setOnClickListener(v -> presenter.onTappedRedoOnSuccess());

        gestureFadeIn = new AlphaAnimation(0.0f, 1.0f);
        gestureFadeIn.setDuration(500);
        gestureFadeIn.setFillAfter(false);

        gestureFadeOut = new AlphaAnimation(1.0f, 0.0f);
        gestureFadeOut.setDuration(500);
        gestureFadeOut.setFillAfter(false);


        return view;
    }

    @Override
    protected void onFragmentResumed() {
        super.onFragmentResumed();
        // Resetting to -1 makes the first updateStep after resume an initial step (IN animation,
        // and steps 0 and 3 set up the centre without a cross-fade); it also lets the same step be
        // drawn again, as the duplicate check no longer matches.
        lastStep = -1;
    }

    @Override
    protected void onFragmentPaused() {
        // Stops playback and drops the listener, so a pending onNewLoop cannot touch views while
        // paused; updateStep installs the listeners again for steps 2 and 3.
        videoPlayer.stop();
        videoPlayer.setListener(null);
        super.onFragmentPaused();
    }

    @Override
    protected void onFragmentViewDestroyed() {
        // Stays null if onCreateView never ran.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onFragmentViewDestroyed();
    }

    @Override
    protected void onFragmentDestroyed() {
        DashApplication.dispatch(this);
    }

    @Override
    protected BasePresenter<CalibrationContract.View> createPresenter() {
        CalibrationPresenter presenter = new CalibrationPresenter();
        this.presenter = presenter;
        return presenter;
    }

    @Override
    public void updateStep(int step) {
        // Duplicates are ignored; the check uses the incoming step, before the force flag can
        // replace it, so a repeated step leaves the flag set.
        if (step == lastStep) {
            timber.log.Timber.i("skipping step update - state already present");
            return;
        }

        // Read before lastStep is overwritten at the end of this method.
        boolean initialStep = lastStep == -1;

        if (forceToStartStep) {
            step = 0;
            forceToStartStep = false;
        }

        // Example: lastStep 1 and step 2 give BOTH, lastStep 2 and step 1 (retry) give NONE, and
        // the first update after resume gives IN.
        @AnimationTarget int animationTarget = hasAnimationBetween(step, lastStep);

        applyAnimation(animationTarget);

        // The step is used directly as the child index, matching the order in which onCreateView
        // added the children.
        notificationAnimator.setDisplayedChild(step);
        hintAnimator.setDisplayedChild(step);

        actionItemAnimator.setDisplayedChild(step);

        switch (step) {
            case 0:
                // Clears a fail or success listener left from an earlier step, so the start video
                // keeps looping.
                videoPlayer.setListener(null);
                successGestureContainer.setVisibility(View.INVISIBLE);
                // On first display the start video plays at once, with no cross-fade from the
                // image.
                if (initialStep) {
                    noDeviceImage.setVisibility(View.INVISIBLE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setVideoPath(getVideoPathFor(videoStartId));
                    videoPlayer.start();
                } else {
                    change(videoPlayer, noDeviceImage, videoStartId, animationTarget);
                }
                break;
            case 1:
                successGestureContainer.setVisibility(View.INVISIBLE);
                notificationAnimator.setVisibility(View.VISIBLE);
                // The image replaces the video; videoId is null here, and change() only reads it
                // when the new view is a LoopingVideoPlayer.
                change(noDeviceImage, videoPlayer, null, animationTarget);
                break;
            case 2:
                successGestureContainer.setVisibility(View.INVISIBLE);
                change(videoPlayer, noDeviceImage, videoFailId, animationTarget);
                // The fail listener stops the video when its second loop begins, so it plays
                // through once.
                videoPlayer.setListener(getVideoListenerFor(2));
                break;
            case 3:
                // Entering success as the initial step, e.g. after resume, skips the video and
                // shows the gesture container at once.
                if (initialStep) {
                    videoPlayer.setVisibility(View.INVISIBLE);
                    noDeviceImage.setVisibility(View.INVISIBLE);
                    successGestureContainer.setVisibility(View.VISIBLE);
                } else {
                    // Otherwise the success video plays once with the notification and gestures
                    // hidden, and its listener reveals them on the first new loop.
                    successGestureContainer.setVisibility(View.INVISIBLE);
                    notificationAnimator.setVisibility(View.INVISIBLE);
                    change(videoPlayer, noDeviceImage, videoSuccessId, animationTarget);
                    videoPlayer.setListener(getVideoListenerFor(3));
                }
                break;
        }

        lastStep = step;
    }

    /**
     * Returns the listener that stops the video when it begins a new loop, i.e. after one full
     * play; step 3 also reveals the success UI. Steps 0 and 1 need none, and any other value
     * throws.
     */
    private LoopingVideoPlayer.PlaybackListener getVideoListenerFor(final int step) {
        switch (step) {
            case 0:
                return null;
            case 1:
                return null;
            case 2: {
                return new LoopingVideoPlayer.PlaybackListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNewLoop() {
                        videoPlayer.setListener(null);
                        videoPlayer.stop();
                    }

                    @Override
                    public void onStop() {

                    }
                };
            }
            case 3: {
                return new LoopingVideoPlayer.PlaybackListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNewLoop() {
                        videoPlayer.setListener(null);
                        videoPlayer.stop();
                        // Hides the finished video and shows the success UI that updateStep hid
                        // while it played.
                        videoPlayer.setVisibility(View.INVISIBLE);
                        notificationAnimator.setVisibility(View.VISIBLE);
                        successGestureContainer.setVisibility(View.VISIBLE);
                        hintAnimator.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStop() {

                    }
                };
            }
            default:
                throw new IllegalArgumentException(String.format("Unknown calibration step: %d", step));
        }
    }

    /**
     * Sets the animations that the next setDisplayedChild calls use. BOTH slides the notification
     * and hint out with move_left_out while the action row fades; values other than NONE, IN and
     * BOTH leave the animators as they were.
     */
    private void applyAnimation(final @AnimationTarget int animationTarget) {
        switch (animationTarget) {
            case IN:
                notificationAnimator.setInAnimation(alphaInAnim);
                hintAnimator.setInAnimation(alphaInAnim);
                actionItemAnimator.setInAnimation(alphaInAnim);

                notificationAnimator.setOutAnimation(null);
                hintAnimator.setOutAnimation(null);
                actionItemAnimator.setOutAnimation(null);
                break;
            case BOTH:
                notificationAnimator.setInAnimation(alphaInAnim);
                notificationAnimator.setOutAnimation(getActivity(), R.anim.move_left_out);

                hintAnimator.setInAnimation(alphaInAnim);
                hintAnimator.setOutAnimation(getActivity(), R.anim.move_left_out);

                actionItemAnimator.setInAnimation(alphaInAnim);
                actionItemAnimator.setOutAnimation(alphaOutAnim);
                break;

            case NONE:
                notificationAnimator.setInAnimation(null);
                notificationAnimator.setOutAnimation(null);
                hintAnimator.setInAnimation(null);
                hintAnimator.setOutAnimation(null);
                actionItemAnimator.setInAnimation(null);
                actionItemAnimator.setOutAnimation(null);
                break;

            default:
                break;
        }
    }

    /**
     * Swaps the centre views: newView becomes visible and, if it is a LoopingVideoPlayer, loads
     * videoId and starts; oldView is hidden and, if it is a player, stopped. NONE does this at
     * once, IN hides oldView at once and fades newView in, and BOTH fades newView in while oldView
     * fades out over the same 1000 ms.
     */
    private void change(final View newView, final View oldView, final Integer videoId, final @AnimationTarget int animationTarget) {
        if (animationTarget == NONE) {
            oldView.setVisibility(View.INVISIBLE);
            newView.setVisibility(View.VISIBLE);
            if (newView instanceof LoopingVideoPlayer) {
                ((LoopingVideoPlayer) newView).setVideoPath(getVideoPathFor(videoId));
                ((LoopingVideoPlayer) newView).start();
            }

            if (oldView instanceof LoopingVideoPlayer) {
                ((LoopingVideoPlayer) oldView).stop();
            }
        } else if (animationTarget == IN) {
            oldView.setVisibility(View.INVISIBLE);
            if (oldView instanceof LoopingVideoPlayer) {
                ((LoopingVideoPlayer) oldView).stop();
            }

            // The video starts as the fade begins, so it plays while fading in; setting the
            // listener replaces the one an earlier call left on this shared animation.
            centralViewInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    newView.setVisibility(View.VISIBLE);
                    if (newView instanceof LoopingVideoPlayer) {
                        ((LoopingVideoPlayer) newView).setVideoPath(getVideoPathFor(videoId));
                        ((LoopingVideoPlayer) newView).start();
                    }
                }

                @Override
                public void onAnimationEnd(final Animation animation) {

                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });

            newView.startAnimation(centralViewInAnim);

        } else {
            centralViewInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    newView.setVisibility(View.VISIBLE);
                    if (newView instanceof LoopingVideoPlayer) {
                        ((LoopingVideoPlayer) newView).setVideoPath(getVideoPathFor(videoId));
                        ((LoopingVideoPlayer) newView).start();
                    }
                }

                @Override
                public void onAnimationEnd(final Animation animation) {

                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });

            newView.startAnimation(centralViewInAnim);

            // The old player stops as its fade-out starts, but the view is hidden only when the
            // fade ends, so it stays on screen for the full 1000 ms.
            centralViewOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    if (oldView instanceof LoopingVideoPlayer) {
                        ((LoopingVideoPlayer) oldView).stop();
                    }
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    oldView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });

            oldView.startAnimation(centralViewOutAnim);
        }
    }

    @Override
    public void showHeadNod() {
        // Highlights only while the success step shows its gesture container. Each call gets its
        // own fade animations, so highlights that overlap each keep their own listener.
        if (lastStep == 3 && successGestureContainer.getVisibility() == View.VISIBLE) {
            startGestureHighlight(nodHighlighter);
        }
    }

    @Override
    public void showHeadShake() {
        if (lastStep == 3 && successGestureContainer.getVisibility() == View.VISIBLE) {
            startGestureHighlight(shakeHighlighter);
        }
    }

    /**
     * Chains two 500 ms fades: the listener shows the view when fadeIn starts, then starts fadeOut
     * when fadeIn ends, and fadeOut's end listener hides the view again, about 1000 ms in all.
     */
    private void startGestureHighlight(final View highlighter) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(gestureFadeIn.getDuration());
        fadeIn.setFillAfter(false);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(gestureFadeOut.getDuration());
        fadeOut.setFillAfter(false);
        fadeIn.setAnimationListener(new GestureAnimationListener(fadeIn, fadeOut, highlighter));
        highlighter.startAnimation(fadeIn);
    }

    @Override
    public void setCalibrationEnabled(final boolean isEnabled) {
        // Needs onCreateView to have run, since both buttons are looked up there.
        startButton.setEnabled(isEnabled);
        redoButton.setEnabled(isEnabled);
    }

    private String getVideoPathFor(final int videoId) {
        return "android.resource://" + getActivity().getPackageName() + "/raw/" + videoId;
    }

    @Override
    public boolean handleBackKey() {
        // Always consumes the back key; the presenter decides what it does.
        presenter.onBackKeyPressed();
        return true;
    }

    /**
     * Examples: from -1 any step gives IN; 0→1, 1→2, 2→3 and 1→3 give BOTH; 2→1, 2→0 and 3→0 give
     * NONE.
     */
    @AnimationTarget
    private int hasAnimationBetween(final int step, final int lastStep) {
        if (lastStep == -1) {
            return IN;
        } else if ((step - lastStep == 1) || (lastStep == 1 && (step == 3 || step == 2))) {
            return BOTH;
        }
        return NONE;
    }

    /**
     * Marks ints that hold NONE, IN or BOTH.
     */
    public @interface AnimationTarget {

    }

    /**
     * End listener for a highlight's fade-out that hides the highlight when the fade finishes.
     */
    private static class GestureAnimationEndListener implements Animation.AnimationListener {
        private View gestureView;

        GestureAnimationEndListener(View gestureView) {
            this.gestureView = gestureView;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            gestureView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Listener for a highlight's fade-in: it shows the view when the fade starts and, when it
     * ends, starts the paired fade-out with an end listener that hides the view;
     * startGestureHighlight makes one per call.
     */
    private static class GestureAnimationListener implements Animation.AnimationListener {
        private Animation inAnimation;
        private Animation outAnimation;
        private View gestureView;

        private GestureAnimationEndListener endListener;

        GestureAnimationListener(Animation inAnimation, Animation outAnimation, View gestureView) {
            this.inAnimation = inAnimation;
            this.outAnimation = outAnimation;
            this.gestureView = gestureView;
            endListener = new GestureAnimationEndListener(gestureView);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            gestureView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            outAnimation.setAnimationListener(endListener);
            gestureView.startAnimation(outAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
