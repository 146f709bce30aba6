/*
 * Shows a form for sending a support ticket of one of three kinds, lets the user attach a picture,
 * and creates the ticket through the Zendesk request provider. The kind arrives as a fragment
 * argument set by configureForType and read in onCreate. onCreateView then picks the message hint
 * and which input takes focus, and a shared text watcher keeps submit enabled only while both
 * inputs are long enough. On submit, validateInput either goes straight to submitTicket or first
 * uploads the picture through ZendeskHelper and passes the returned token on, and submitTicket
 * zips custom fields and tags built on an I/O thread into one request. Picture files created along
 * the way are collected in temporaryFiles and deleted in onDestroy.
 */
package com.rentenia.dash.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PersistedState;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.util.validation.DeviceInfo;
import com.rentenia.dash.app.util.validation.ZendeskHelper;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.SystemInfos;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.dash.lib.util.CameraImages;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.thedash.app.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.ui.TextWatcherAdapter;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * Receives storage permission results through the PermissionUtils listener and, as a
 * BackKeyHandler, clears the exit animation override on a back press.
 */
public class ContactFragment extends StatusBarAwareFragment
        implements PermissionUtils.OnRuntimePermissionResultListener, BackKeyHandler {

    /**
     * Replaces the fragment's arguments with a new bundle holding only the kind's request type
     * string. It must run before the fragment is created, because onCreate reads the type from
     * these arguments.
     */
    public static void configureForType(final ContactFragment fragment, final TicketType ticketType) {
        final Bundle bundle = new Bundle();
        bundle.putString(REQUEST_TYPE, ticketType.requestType);
        fragment.setArguments(bundle);
    }

    /**
     * Sent in place of a left or right serial number that is null.
     */
    private static final String NOT_AVAILABLE = "N/A";
    /**
     * Both minimums apply to trimmed text and are checked together in the text watcher: a
     * 12-character message with the subject "Help" (4 characters) still leaves submit disabled.
     */
    private static final int MINIMUM_MESSAGE_LENGTH = 10;
    private static final int MINIMUM_SUBJECT_LENGTH = 5;
    /**
     * Request code matched in onActivityResult to recognise the image chooser's result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Bundle key under which configureForType stores the request type and onCreate reads it back.
     */
    private static final String REQUEST_TYPE = "ContactFragment.requestType";

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the
     * bound view fields.
     */
    private Unbinder viewUnbinder;

    // Fields

    private Uri imageUri;
    /**
     * Set only after a ticket is sent, so that the fragment leaves with the move_left_out
     * animation. handleBackKey clears it, so a back press uses the default animation.
     */
    private boolean overrideBackAnimation;
    /**
     * Resolved once in onCreate. It drives the hint, the focus, the request type custom field and
     * the tag.
     */
    private TicketType ticketType;

    /**
     * Every picture file created by selectPicture, in creation order. The last one is the file
     * handed to CameraImages.resolveImage, and all of them, including those from cancelled chooser
     * attempts, are deleted in onDestroy.
     */
    private Deque<File> temporaryFiles = new LinkedList<>();

    // Views

    @BindView(R.id.content) View formContent;
    /**
     * Together with formContent, swapped in applyZendeskState: the form is hidden and this error
     * text is shown when Zendesk failed to initialise.
     */
    @BindView(R.id.error) TextView errorView;
    @BindView(R.id.navigationBarSubmitButton) View submitButton;
    @BindView(R.id.subject) EditText subjectInput;
    @BindView(R.id.message) EditText messageInput;
    @BindView(R.id.add_picture_button) View addPictureButton;
    /**
     * Bound to an id from the Zendesk SDK resources rather than the app's own R. onCameraError
     * resets it to the SDK's camera icon.
     */
    @BindView(com.zendesk.sdk.R.id.icon) ImageView preview;
    /**
     * Shown while the picture upload and the ticket request are in flight, and hidden again on
     * success or by displayError.
     */
    @BindView(R.id.progress) View progress;

    // Fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // forRequestType maps any unmatched string to QUESTION.
        ticketType = TicketType.forRequestType(getArguments().getString(REQUEST_TYPE));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.contact_fragment, container, false);
        // Binding must come before any bound field is used below. The unbinder is kept for
        // onDestroyView.
        viewUnbinder = ButterKnife.bind(this, view);
        final View navigationBar = view.findViewById(R.id.navigationBar);
        // Both the navigation bar and its cancel button dismiss the section when clicked.
        SectionClickHandler.attachDismiss(navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        final View cancelButton = view.findViewById(R.id.navigationBarCancelButton);
        SectionClickHandler.attachDismiss(cancelButton);

        // Submit runs validation first. The add-picture button starts the permission check and
        // then the chooser.
        submitButton.setOnClickListener(clicked -> validateInput(clicked));
        addPictureButton.setOnClickListener(clicked -> selectPicture(clicked));

        // An invisible focus target: when focus moves to it, the soft keyboard is hidden. The
        // isAdded check keeps getActivity from being used once the fragment is detached.
        view.findViewById(R.id.focus_dummy).setOnFocusChangeListener((focusedView, hasFocus) -> {
            if (!isAdded()) {
                return;
            }
            if (hasFocus) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        });

        // A tap anywhere on the subject bar moves focus into the subject input.
        view.findViewById(R.id.subject_bar).setOnClickListener(clicked -> subjectInput.requestFocus());

        final PersistedState settings = AppState.APP_STATE.settings;
        final String hint;
        // QUESTION and BUG_REPORT start in the subject field. FEEDBACK fills in a fixed subject,
        // locks it, and starts in the message. Each hint is formatted with the stored user name.
        switch (ticketType) {
            case QUESTION:
                hint = getString(R.string.contact_message_hint_question, settings.name.get());
                subjectInput.requestFocus();
                break;

            case BUG_REPORT:
                hint = getString(R.string.contact_message_hint_bug_report, settings.name.get());
                subjectInput.requestFocus();
                break;

            case FEEDBACK:
                hint = getString(R.string.contact_message_hint_feedback, settings.name.get());
                subjectInput.setText(R.string.contact_subject_feedback);
                subjectInput.setEnabled(false);
                messageInput.requestFocus();
                break;

            // With all three kinds handled above, this branch only makes sure the final variable
            // is definitely assigned.
            default:
                hint = null;
        }
        messageInput.setHint(hint);

        // One watcher is shared by both inputs. It ignores the Editable it is given and reads both
        // fields itself, so a change to either input re-evaluates the pair.
        final TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                final String message = messageInput.getText().toString().trim();
                final String subject = subjectInput.getText().toString().trim();
                // Example: the subject " Bug " trims to 3 characters, under the minimum of 5, so
                // submit stays disabled however long the message is.
                submitButton.setEnabled(message.length() >= MINIMUM_MESSAGE_LENGTH
                        && subject.length() >= MINIMUM_SUBJECT_LENGTH);
            }
        };
        messageInput.addTextChangedListener(textWatcher);
        subjectInput.addTextChangedListener(textWatcher);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on every resume and hands the subscription to unsubscribeOnPause. The flag is
        // delivered on the main thread because applyZendeskState changes views.
        unsubscribeOnPause(AppState.APP_STATE.isZendeskInitialized.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean isZendeskInitialized) -> applyZendeskState(isZendeskInitialized)));
    }

    private void applyZendeskState(final Boolean isZendeskInitialized) {
        // Only a FALSE value changes the screen; TRUE and null leave the form as it is.
        if (isZendeskInitialized == Boolean.FALSE) {
            Toast.makeText(getActivity(), R.string.generic_message_zendesk_init_failed, Toast.LENGTH_LONG).show();
            submitButton.setEnabled(false);
            formContent.setVisibility(View.INVISIBLE);
            errorView.setText(R.string.contact_error_zendesk_not_initialized);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran, in which case there is nothing to unbind.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes each recorded picture file that still exists. A failed delete is only logged.
        for (final File temporaryFile : temporaryFiles) {
            if (temporaryFile.exists()) {
                if (!temporaryFile.delete()) {
                    Timber.d("Failed to delete temporary file %s", temporaryFile);
                }
            }
        }
        DashApplication.dispatch(this);
    }

    // Image selection

    private void selectPicture(final View view) {
        // Where runtime permissions exist and storage access is missing, this only asks for it,
        // and onRuntimePermissionRequestResult calls this method again once both permissions are
        // granted. Otherwise it creates a new image file and opens a chooser that targets it, or
        // shows the camera error when no chooser intent is available.
        final FragmentActivity activity = getActivity();
        if (PermissionUtils.isRuntimePermissionSupported()
                && !PermissionUtils.hasStoragePermissions(activity)) {
            PermissionUtils.requestStoragePermissions(activity);
        } else {
            final File imageFile = CameraImages.createImageFile(activity);
            // The file is recorded before the chooser starts, so onActivityResult can find it and
            // onDestroy still deletes it even when no intent is built.
            temporaryFiles.add(imageFile);
            final Intent intent = CameraImages.createImageChooser(activity, imageFile);
            if (intent != null) {
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            } else {
                onCameraError();
            }
        }
    }

    @Override
    public void onRuntimePermissionRequestResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // 170 is the request code of the storage permission request
        if (requestCode == 170) {

            // Both storage permissions must come back in the same order as
            // PermissionUtils.STORAGE_PERMISSIONS, and both must be granted before the picker is
            // retried. For example, grantResults {GRANTED, DENIED} shows the denial toast.
            if (permissions.length >= 2 && grantResults.length >= 2
                    && PermissionUtils.STORAGE_PERMISSIONS[0].equals(permissions[0])
                    && PermissionUtils.STORAGE_PERMISSIONS[1].equals(permissions[1])) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Retries the picture flow now that both permissions were granted.
                    selectPicture(addPictureButton);
                } else {
                    Toast.makeText(getActivity(), R.string.permission_storage_denied, Toast.LENGTH_LONG).show();
                }
            } else {
                // Logs the first permission name when there is one, so an unexpected permission
                // can be told apart from an empty result.
                if (permissions.length > 0 && permissions[0] != null) {
                    Timber.e("not interested in permission: %s", permissions[0]);
                } else {
                    Timber.e("null permission request result");
                }
            }

        } else {
            Timber.e("not interested in permission request: %d", requestCode);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE_REQUEST:
                // Needs a recorded file, because the newest entry in temporaryFiles is the file
                // the chooser was given.
                if (resultCode == Activity.RESULT_OK && !temporaryFiles.isEmpty()) {
                    final Activity activity = getActivity();
                    // On success, resolveImage hands back a scaled image file. Its URI is kept as
                    // imageUri for the upload and shown in the preview, fitted and centre-cropped.
                    // The second callback shows the camera error.
                    CameraImages.resolveImage(activity, data, temporaryFiles.peekLast(), scaledImageFile -> {
                        imageUri = Uri.fromFile(scaledImageFile);
                        Picasso.with(activity)
                                .load(imageUri)
                                .fit()
                                .centerCrop()
                                .into(preview, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Timber.e("Failed to display image: %s", imageUri);
                                    }
                                });
                    }, () -> onCameraError());
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    // Reached for any result code other than OK or CANCELED, and also for OK when
                    // no picture file was recorded. A plain cancel shows nothing.
                    onCameraError();
                }
                break;
        }
    }

    private void onCameraError() {
        preview.setImageResource(com.zendesk.sdk.R.drawable.ic_camera);
        Toast.makeText(getActivity(), getString(R.string.profile_camera_error), Toast.LENGTH_LONG).show();
    }

    // Ticket creation

    private void validateInput(final View view) {
        // Only checks for blank text, because the length minimums are enforced by the watcher that
        // enables submit. The subject is checked first, so when both are blank only the subject
        // toast appears.
        if (subjectInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.contact_message_subject_empty, Toast.LENGTH_SHORT).show();
        } else if (messageInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), R.string.contact_message_message_empty, Toast.LENGTH_SHORT).show();
        } else {
            // Shows progress and locks the inputs before any network work; displayError undoes
            // both on failure.
            progress.setVisibility(View.VISIBLE);
            ViewUtils.disable(subjectInput, messageInput, addPictureButton);
            // Without a picture the ticket goes out directly. With one, the token from the upload
            // is passed on to submitTicket.
            if (imageUri == null) {
                submitTicket(null);
            } else {
                uploadImageAttachment();
            }
        }
    }

    private void uploadImageAttachment() {
        // Each failure gets its own message, and both failure paths re-enable the form through
        // displayError.
        ZendeskHelper.uploadAttachment2(getActivity(), imageUri, new ZendeskHelper.AttachmentCallback() {
            @Override
            public void onSuccess(final String token) {
                submitTicket(token);
            }

            @Override
            public void onNetworkError() {
                displayError(R.string.contact_error_network);
            }

            @Override
            public void onIoError() {
                displayError(R.string.contact_error_image_read);
            }
        });
    }

    /**
     * Builds the custom fields when subscribed, on an I/O scheduler thread: request type,
     * platform, the left and right serial numbers unless DashBridge simulation is active, a
     * multi-line block of extra data, and the device name. A null serial number is sent as N/A.
     */
    private Observable<List<CustomField>> getCustomFieldsObservable(final String requestType) {
        return Observable
                .<List<CustomField>>create(
                        subscriber -> {
                            final SystemInfos.Left left = DashBridge.INSTANCE.systemInfos.left;
                            final SystemInfos.Right right = DashBridge.INSTANCE.systemInfos.right;
                            final String rightSerialNumber = right.serialNumber.get() != null ? right.serialNumber.get() : NOT_AVAILABLE;
                            final String leftSerialNumber = left.serialNumber.get() != null ? left.serialNumber.get() : NOT_AVAILABLE;
                            final List<CustomField> fields = new LinkedList<>();
                            fields.add(new CustomField(ZendeskHelper.requestTypeFieldId, requestType));
                            fields.add(new CustomField(ZendeskHelper.platformFieldId, "Android"));
                            // In simulation, both serial fields are left out rather than sent as
                            // N/A.
                            if (!DashBridge.isSimulationActive()) {
                                fields.add(new CustomField(ZendeskHelper.leftSerialNumberFieldId, leftSerialNumber));
                                fields.add(new CustomField(ZendeskHelper.rightSerialNumberFieldId, rightSerialNumber));
                            }
                            fields.add(new CustomField(ZendeskHelper.additionalDataFieldId, getAdditionalRequestData()));
                            final String deviceModel = DeviceInfo.getDeviceName();
                            fields.add(new CustomField(ZendeskHelper.deviceNameFieldId, deviceModel));
                            subscriber.onNext(fields);
                            subscriber.onCompleted();
                        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Formats four labelled lines from DeviceInfo. Following String.format, a null value appears
     * as the text "null".
     */
    private String getAdditionalRequestData() {
        final String appVersion = DeviceInfo.getAppVersion();
        return String.format("Dash Firmware Version: %s\nNordwind App Version: %s\nSmartphone OS Version: %s\nSmartphone Model: %s",
                             DeviceInfo.getSerialNumber(),
                             appVersion,
                             DeviceInfo.getAndroidVersion(),
                             DeviceInfo.getDeviceModel());
    }

    /**
     * Emits a one-element list holding the ticket kind's tag, on an I/O thread, so that it can be
     * zipped with the custom fields.
     */
    private Observable<List<String>> getTagListObservable() {
        return Observable.<List<String>>create(subscriber -> {
            final List<String> tags = new ArrayList<>();
            tags.add(ticketType.tag);
            subscriber.onNext(tags);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io());
    }

    private void submitTicket(final String attachmentToken) {

        // Subject and description are trimmed the same way as in validation, so leading and
        // trailing blanks are never sent.
        final CreateRequest request = new CreateRequest();
        request.setSubject(subjectInput.getText().toString().trim());
        request.setDescription(messageInput.getText().toString().trim());
        // Only a successful upload supplies a token; a ticket without a picture sets no
        // attachments.
        if (attachmentToken != null) {
            request.setAttachments(Collections.singletonList(attachmentToken));
        }

        // zipWith waits for both single-item observables and packs their items into a raw
        // two-element array: index 0 holds the custom fields and index 1 the tags. The reads below
        // depend on that order.
        getCustomFieldsObservable(ticketType.requestType)
                .zipWith(getTagListObservable(), (customFields, tagList) -> new List[]{customFields, tagList})
                .subscribe(tuple -> {
                    request.setCustomFields(tuple[0]);
                    request.setTags(tuple[1]);
                    final RequestProvider requestProvider = ZendeskConfig.INSTANCE.provider().requestProvider();
                    progress.setVisibility(View.VISIBLE);
                    requestProvider.createRequest(request, new ZendeskCallback<CreateRequest>() {
                        @Override
                        public void onSuccess(final CreateRequest createRequest) {
                            // The picture is dropped only once sent, so a retry after a failure
                            // uploads it again.
                            imageUri = null;
                            // The fragment may have been removed while the request was in flight,
                            // so the views and navigation are touched only while it is still
                            // added.
                            if (isAdded()) {
                                progress.setVisibility(View.INVISIBLE);
                                // Set before the section is removed, so that onCreateAnimation
                                // picks move_left_out for this exit.
                                overrideBackAnimation = true;
                                NavigationManager.INSTANCE.onSectionRemoved("ticket sent");
                            }
                        }

                        @Override
                        public void onError(final ErrorResponse errorResponse) {
                            // A failure that arrives after the fragment was removed is dropped
                            // without a message.
                            if (isAdded()) {
                                displayError(R.string.contact_error_network);
                            }
                        }
                    });
                });
    }

    /**
     * Can be called from any thread, because the work is posted to the UI thread. Nothing happens
     * once the fragment has no activity. It hides the progress and re-enables the inputs that
     * validateInput locked.
     */
    private void displayError(final int messageResourceId) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                Toast.makeText(getActivity(), messageResourceId, Toast.LENGTH_LONG).show();
                progress.setVisibility(View.GONE);
                ViewUtils.enable(subjectInput, messageInput, addPictureButton);
            });
        }
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        // While the flag is set, every transition of this fragment, entering or leaving, gets the
        // slide-out animation.
        if (overrideBackAnimation) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.move_left_out);
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public boolean handleBackKey() {
        // Returning false lets the back press go ahead normally; clearing the flag restores the
        // default animation for that exit.
        overrideBackAnimation = false;
        return false;
    }

    /**
     * Each kind pairs the request type value sent as a custom field with the tag attached to the
     * ticket.
     */
    public enum TicketType {
        QUESTION("Question", "app-question"),
        BUG_REPORT("Support", "app-support"),
        FEEDBACK("Feedback", "app-feedback");

        final String requestType;
        final String tag;

        TicketType(final String requestType, final String tag) {
            this.requestType = requestType;
            this.tag = tag;
        }

        /**
         * Matches the exact, case-sensitive request type string: "Support" gives BUG_REPORT, while
         * "support" or any other string falls back to QUESTION. The argument must not be null,
         * since equals is called on it.
         */
        static TicketType forRequestType(final String requestType) {
            for (final TicketType ticketType : TicketType.values()) {
                if (requestType.equals(ticketType.requestType)) {
                    return ticketType;
                }
            }
            return TicketType.QUESTION;
        }
    }
}
