/*
 * Shows a fixed standalone alert asking the user to complete their profile and reacts to the
 * user's answer. From construction until onDestroy, a subscription listens to the shared dialog
 * bus on the main thread and keeps only actions for this dialog's id. Confirm dismisses the
 * current navigation step. Cancel removes the "profile" section and flags the next animations to
 * slide out upward.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rentenia.dash.app.fragment.bus.DialogAction;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.dash.app.fragment.dialog.AlertDialogFragment;
import com.rentenia.dash.app.fragment.dialog.StandaloneDialogFragment;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.thedash.app.R;

import rx.Subscription;

public class SetupProfileFragment extends StandaloneDialogFragment {
    /**
     * Used both as the dialog id in getConfiguration and as the bus filter key, so the two must
     * stay identical.
     */
    private static final String COMPLETE_PROFILE_ALERT = "SetupProfileFragment.completeProfile";

    /**
     * Subscribed in the field initializer, so it listens from construction onward and must be
     * released in onDestroy.
     */
    private Subscription dialogResultCallback = DialogEventBus.INSTANCE.observe()
            .compose(RxUtils.observeOnMainThread())
            .filter(action -> {
                        return action.getDialogId().equals(COMPLETE_PROFILE_ALERT);
                    }
            )
            .subscribe(action -> {
                        if (action instanceof DialogAction.Confirm) {
                            NavigationManager.INSTANCE.onDismiss();
                        }
                        else if (action instanceof DialogAction.Cancel) {
                            // The flag is set before the section is removed, so the removal
                            // transition already uses the override animation.
                            overrideBackAnimation = true;
                            NavigationManager.INSTANCE.onSectionRemoved("profile");
                        }
                    }
            );

    /**
     * Has no initializer, so declaring it after the subscription does not reset it. It starts
     * false.
     */
    private boolean overrideBackAnimation;

    @Override
    public void onDestroy() {
        // Releases the bus subscription so a destroyed fragment no longer receives dialog actions.
        RxUtils.unsubscribeAll(dialogResultCallback);
        super.onDestroy();
    }

    @Override
    protected Bundle getConfiguration() {
        return new AlertDialogFragment.Builder(COMPLETE_PROFILE_ALERT)
                .setTitle(R.string.service_dialog_setup_profile_title)
                .addInfoEntry(R.drawable.ic_e_mail, R.string.service_dialog_setup_profile_info_profile)
                .addInfoEntry(R.drawable.ic_privacy, R.string.service_dialog_setup_profile_info_privacy)
                .setConfirmLabel(R.string.service_dialog_setup_profile_button_confirm)
                .setDismissLabel(R.string.service_dialog_setup_profile_button_dismiss)
                .swapButtons()
                .bundle();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Once Cancel has set the flag, every later animation request returns move_top_out,
        // whether entering or exiting.
        if (overrideBackAnimation) {
            return AnimationUtils.loadAnimation(getContext(), R.anim.move_top_out);
        }
        else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
