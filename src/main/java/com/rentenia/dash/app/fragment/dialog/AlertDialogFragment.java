/*
 * A reusable alert dialog whose whole content comes as resource ids in an arguments bundle made by
 * the nested Builder: title, message, two button labels, optional icon-and-text info rows, and a
 * flag that swaps the labels. onCreate unpacks the bundle into fields, and onCreateView inflates
 * the layout and fills it in. Each button press or cancel posts a DialogAction tagged with the
 * dialog id on DialogEventBus, so callers react by filtering the bus for their own id.
 * Builder.build also sets the dismiss flag so the dialog closes itself after a press; a bundle
 * from Builder.bundle alone leaves that flag false.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.fragment.bus.DialogAction;
import com.rentenia.dash.app.fragment.bus.DialogEventBus;
import com.rentenia.thedash.app.R;

import java.util.LinkedList;
import java.util.List;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Builder.bundle writes and onCreate reads the configuration under these keys, so both sides
     * must use the same constants.
     */
    private static final String DIALOG_ID = "AlertDialogFragment.dialogId";
    private static final String DIALOG_TITLE = "AlertDialogFragment.title";
    private static final String DIALOG_MESSAGE = "AlertDialogFragment.message";
    private static final String DIALOG_CONFIRM_LABEL = "AlertDialogFragment.confirmLabel";
    private static final String DIALOG_DISMISS_LABEL = "AlertDialogFragment.dismissLabel";
    private static final String DIALOG_INFO_ENTRY_ICONS = "AlertDialogFragment.infoEntryIcons";
    private static final String DIALOG_INFO_ENTRY_DESCRIPTIONS = "AlertDialogFragment.infoEntryDescriptions";
    private static final String DIALOG_SWAP_BUTTONS = "AlertDialogFragment.swapButtons";
    private static final String DIALOG_DISMISS = "AlertDialogFragment.dismiss";
    /**
     * Copied into every DialogAction this dialog sends, so listeners can tell dialogs apart.
     */
    private String dialogId;
    @BindView(android.support.v4.R.id.title)
    TextView titleView;
    @BindView(R.id.message)
    TextView messageView;
    @BindView(R.id.info_entry_container)
    ViewGroup infoEntryContainer;
    private Unbinder viewUnbinder;

    /**
     * Resource ids where zero means unset; onCreateView checks for values above zero before using
     * them.
     */
    private int confirmLabelResourceId;
    private int dismissLabelResourceId;
    private int titleResourceId;
    private int messageResourceId;
    /**
     * Swapping trades the labels between the two buttons but not the actions they send.
     */
    private boolean swapButtons;
    /**
     * True only when the fragment came from Builder.build.
     */
    private boolean dismissDialog;

    /**
     * Stays null when no info entries were configured, and the container is then hidden.
     */
    private LinkedList<InfoEntry> infoEntries;

    public AlertDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Missing keys come back as 0 or false, which onCreateView treats as unset.
        dialogId = args.getString(DIALOG_ID);
        titleResourceId = args.getInt(DIALOG_TITLE);
        messageResourceId = args.getInt(DIALOG_MESSAGE);
        confirmLabelResourceId = args.getInt(DIALOG_CONFIRM_LABEL);
        dismissLabelResourceId = args.getInt(DIALOG_DISMISS_LABEL);
        swapButtons = args.getBoolean(DIALOG_SWAP_BUTTONS);
        dismissDialog = args.getBoolean(DIALOG_DISMISS);

        // The key exists only when the builder had at least one entry.
        if (args.containsKey(DIALOG_INFO_ENTRY_ICONS)) {
            infoEntries = new LinkedList<>();

            int[] infoEntryIcons = args.getIntArray(DIALOG_INFO_ENTRY_ICONS);
            int[] infoEntryDescriptions = args.getIntArray(DIALOG_INFO_ENTRY_DESCRIPTIONS);

            if (infoEntryIcons != null && infoEntryDescriptions != null) {
                // Builder.bundle writes both arrays with the same length, so index i pairs the
                // i-th icon with the i-th description.
                for (int i = 0, length = infoEntryIcons.length; i < length; i++) {
                    int icon = infoEntryIcons[i];
                    int description = infoEntryDescriptions[i];
                    infoEntries.add(new InfoEntry(icon, description));
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.alert_dialog, container, false);
        viewUnbinder = ButterKnife.bind(this, root);

        // The left button always sends Confirm and the right always sends Cancel; swapButtons
        // changes only which label each one shows.
        TextView leftTextView = root.findViewById(R.id.left_button);
        leftTextView.setOnClickListener(view -> {
            DialogEventBus.INSTANCE.send(new DialogAction.Confirm(dialogId));
            // Without the dismiss flag the dialog stays open after a press, and a listener has to
            // close it.
            if (dismissDialog) this.dismiss();
        });
        // Example: with swapButtons, confirm label A and dismiss label B, the left button shows B
        // yet sends Confirm, and the right shows A yet sends Cancel. A zero label id leaves the
        // layout's own text in place.
        int confirmStringResource = swapButtons ? dismissLabelResourceId : confirmLabelResourceId;
        if (confirmStringResource > 0) {
            leftTextView.setText(swapButtons ? dismissLabelResourceId : confirmLabelResourceId);
        }

        TextView rightTextView = root.findViewById(R.id.right_button);
        rightTextView.setOnClickListener(view -> {
            DialogEventBus.INSTANCE.send(new DialogAction.Cancel(dialogId));
            if (dismissDialog) this.dismiss();
        });
        int dismissStringResource = swapButtons ? confirmLabelResourceId : dismissLabelResourceId;
        if (dismissStringResource > 0) {
            rightTextView.setText(swapButtons ? confirmLabelResourceId : dismissLabelResourceId);
        }

        // Title and message are hidden when their id is zero, so no empty line remains in the
        // layout.
        if (titleResourceId > 0) {
            titleView.setText(titleResourceId);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (messageResourceId > 0) {
            messageView.setText(messageResourceId);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (infoEntries != null) {
            for (InfoEntry infoEntry : infoEntries) {
                // Inflated with attachToRoot false so the container only supplies layout
                // parameters; addView below appends each row in list order.
                View infoEntryView = inflater.inflate(R.layout.alert_dialog_info_entry,
                        infoEntryContainer, false);

                ImageView iconView = infoEntryView.findViewById(com.zendesk.sdk.R.id.icon);
                iconView.setImageResource(infoEntry.icon);
                TextView descriptionView = infoEntryView.findViewById(R.id.description);
                descriptionView.setText(infoEntry.description);

                infoEntryContainer.addView(infoEntryView);
            }
        } else {
            infoEntryContainer.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * Example: in a swapped dialog the left button shows the dismiss label and sends Confirm, so a
     * back press or outside tap also sends Confirm and listeners see the same event as pressing
     * that button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Send the action of the button that shows the dismiss label.
        if (swapButtons) {
            DialogEventBus.INSTANCE.send(new DialogAction.Confirm(dialogId));
        } else {
            DialogEventBus.INSTANCE.send(new DialogAction.Cancel(dialogId));
        }
    }

    @Override
    public void onDestroyView() {
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);

        super.onDestroy();
    }

    /**
     * Icon and description resource ids for one info row.
     */
    private static class InfoEntry {
        final int icon;
        final int description;

        private InfoEntry(int icon, int description) {
            this.icon = icon;
            this.description = description;
        }
    }

    /**
     * Collects the configuration. bundle() returns the arguments without the dismiss flag, and
     * build() wraps them in a new fragment with that flag set.
     */
    public static class Builder {
        private final String dialogId;

        private int confirmLabelResourceId;
        private int dismissLabelResourceId;
        private int titleResourceId;
        private int messageResourceId;
        private boolean swapButtons;

        /**
         * Created lazily by addInfoEntry, so null means no entries and bundle() then writes no
         * arrays.
         */
        private List<InfoEntry> infoEntries;

        public Builder(String dialogId) {
            this.dialogId = dialogId;
        }

        /**
         * Every scalar field is written, including zeros for unset ids. Info entries are flattened
         * into two parallel arrays of equal length; for example, two entries give icons [i0, i1]
         * and descriptions [d0, d1].
         */
        public Bundle bundle() {
            Bundle arguments = new Bundle();
            arguments.putString(DIALOG_ID, dialogId);
            arguments.putInt(DIALOG_TITLE, titleResourceId);
            arguments.putInt(DIALOG_MESSAGE, messageResourceId);
            arguments.putInt(DIALOG_CONFIRM_LABEL, confirmLabelResourceId);
            arguments.putInt(DIALOG_DISMISS_LABEL, dismissLabelResourceId);
            arguments.putBoolean(DIALOG_SWAP_BUTTONS, swapButtons);

            if (infoEntries != null) {
                int[] infoEntryIcons = new int[infoEntries.size()];
                int[] infoEntryDescriptions = new int[infoEntries.size()];
                int i = 0;
                for (InfoEntry infoEntry : infoEntries) {
                    infoEntryIcons[i] = infoEntry.icon;
                    infoEntryDescriptions[i] = infoEntry.description;
                    i++;
                }

                arguments.putIntArray(DIALOG_INFO_ENTRY_ICONS, infoEntryIcons);
                arguments.putIntArray(DIALOG_INFO_ENTRY_DESCRIPTIONS, infoEntryDescriptions);
            }

            return arguments;
        }

        public AlertDialogFragment build() {
            AlertDialogFragment fragment = new AlertDialogFragment();

            Bundle arguments = bundle();
            // Only this path sets the dismiss flag; with bundle() alone the buttons post events
            // but leave the dialog open.
            arguments.putBoolean(DIALOG_DISMISS, true);
            fragment.setArguments(arguments);

            return fragment;
        }

        public Builder setTitle(int titleResourceId) {
            this.titleResourceId = titleResourceId;
            return this;
        }

        public Builder setMessage(int messageResourceId) {
            this.messageResourceId = messageResourceId;
            return this;
        }

        /**
         * Entries keep the order in which they are added, and onCreateView shows them in that
         * order.
         */
        public Builder addInfoEntry(int iconResourceId, int messageResourceId) {
            if (infoEntries == null) {
                infoEntries = new LinkedList<>();
            }
            infoEntries.add(new InfoEntry(iconResourceId, messageResourceId));
            return this;
        }

        public Builder setConfirmLabel(int confirmLabelResourceId) {
            this.confirmLabelResourceId = confirmLabelResourceId;
            return this;
        }

        public Builder setDismissLabel(int dismissLabelResourceId) {
            this.dismissLabelResourceId = dismissLabelResourceId;
            return this;
        }

        /**
         * This only turns swapping on; the builder has no call that turns it off again.
         */
        public Builder swapButtons() {
            this.swapButtons = true;
            return this;
        }
    }
}
