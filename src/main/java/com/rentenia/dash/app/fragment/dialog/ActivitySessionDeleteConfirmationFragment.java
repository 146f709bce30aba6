/*
 * Asks the user to confirm deleting a recorded activity session and then performs the deletion.
 * getConfiguration describes the alert through AlertDialogFragment.Builder with swapped buttons,
 * and a subscription created with the fragment listens on DialogEventBus for actions carrying this
 * dialog's id. Callers pack the session type and id with createSessionArguments and attach them
 * with configureWithSession. On the delete action the record is removed from
 * EssenceHistoryRepository, and once that completes the navigation manager is told the section is
 * gone.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.rentenia.dash.app.fragment.bus.DialogAction;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.thedash.app.R;

import rx.Subscription;

public class ActivitySessionDeleteConfirmationFragment extends StandaloneDialogFragment {
    /**
     * The same id goes into the alert configuration and into the bus filter below; if the two
     * differed, this fragment would never see its own dialog's actions.
     */
    private static final String DELETE_SESSION_ALERT = "ActivitySessionReviewFragment.deleteConfirmation";

    private static final String SESSION_ID = "sessionId";
    private static final String SESSION_TYPE = "sessionType";

    private static final String SESSION_ARGUMENTS = "session";

    /**
     * Subscribed at field initialisation, so actions are observed on the main thread from
     * construction until onDestroy.
     */
    private Subscription dialogResultCallback = DialogEventBus.INSTANCE.observe()
            .compose(RxUtils.observeOnMainThread())
            .filter(dialogAction -> dialogAction.getDialogId().equals(DELETE_SESSION_ALERT))
            .subscribe(dialogAction -> {
                // The buttons are swapped, so the Cancel action comes from the delete button.
                if (dialogAction instanceof DialogAction.Cancel) {
                    Bundle sessionArgs = getArguments().getBundle(SESSION_ARGUMENTS);
                    // Without the nested session bundle, nothing is deleted and the dialog stays
                    // as it is.
                    if (sessionArgs != null) {
                        int sessionType = sessionArgs.getInt(SESSION_TYPE);
                        long sessionId = sessionArgs.getLong(SESSION_ID);
                        // The delete is started with an empty subscribe, and navigation moves on
                        // only when the delete completes.
                        EssenceHistoryRepository.INSTANCE.deleteRecord(sessionType, sessionId)
                                .doOnCompleted(() -> NavigationManager.INSTANCE.onSectionRemoved("activities home"))
                                .subscribe();
                    }
                } else if (dialogAction instanceof DialogAction.Confirm) {
                    // Because of the swap, Confirm comes from the button that shows the cancel
                    // label, so it only dismisses.
                    NavigationManager.INSTANCE.onDismiss();
                }
            });


    @Override
    public void onDestroy() {
        // Stops listening, so a later action with the same dialog id does not act on this
        // destroyed fragment.
        RxUtils.unsubscribeAll(dialogResultCallback);

        super.onDestroy();
    }


    /**
     * Example: createSessionArguments(2, 42L) gives a bundle with sessionType 2 and sessionId 42,
     * which configureWithSession then nests under the "session" key.
     */
    public static Bundle createSessionArguments(int sessionType, long sessionId) {
        Bundle sessionArgs = new Bundle();
        sessionArgs.putInt(SESSION_TYPE, sessionType);
        sessionArgs.putLong(SESSION_ID, sessionId);
        return sessionArgs;
    }

    /**
     * Writes into the fragment's existing arguments instead of replacing them, so it must run
     * after the fragment already has an arguments bundle.
     */
    public static void configureWithSession(@NonNull ActivitySessionDeleteConfirmationFragment fragment,
                                            @NonNull Bundle args) {
        fragment.getArguments().putBundle(SESSION_ARGUMENTS, args);
    }

    @Override
    protected Bundle getConfiguration() {
        // With swapButtons the left button shows the cancel label but sends Confirm, and the right
        // shows the delete label but sends Cancel; that is why the subscription above deletes on
        // Cancel.
        return new AlertDialogFragment.Builder(DELETE_SESSION_ALERT)
                .setTitle(R.string.activity_session_review_delete_session_title)
                .setMessage(R.string.activity_session_review_delete_session_message)
                .addInfoEntry(R.drawable.ic_trash, R.string.activity_session_review_delete_session_info_delete_in_app)
                .addInfoEntry(R.drawable.ic_dash, R.string.activity_session_review_delete_session_info_no_storage_on_dash)
                .setConfirmLabel(R.string.activity_session_review_delete_session_confirm)
                .setDismissLabel(R.string.activity_session_review_delete_session_cancel)
                .swapButtons().bundle();
    }
}
