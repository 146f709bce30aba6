/*
 * Shows one support ticket as a chat-style conversation and lets the user reply with text and an
 * optional camera or gallery image, using the Zendesk SDK. Once Zendesk reports it is initialised,
 * the fragment fetches the request, then its comments, and turns them into a list of conversation
 * items (date separators, outgoing and incoming texts and images) that a RecyclerView adapter
 * renders through one holder type per item kind. The request and comment response are cached in
 * fields, so a recreated view is rebuilt without fetching again. A sent reply is appended to the
 * adapter locally, while the cached comments are fetched again in the background.
 */
package com.rentenia.dash.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.validation.ZendeskHelper;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.dash.lib.util.CameraImages;
import com.rentenia.dash.lib.ui.BackKeyHandler;
import com.rentenia.dash.lib.util.AccessibilityUtils;
import com.rentenia.thedash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TicketDetailsFragment extends StatusBarAwareFragment
        implements PermissionUtils.OnRuntimePermissionResultListener, BackKeyHandler {

    /**
     * Request code passed to startActivityForResult in selectPicture; onActivityResult acts only
     * on results carrying this code.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    /**
     * Argument key written by configureForTicket and read by loadRequest.
     */
    private static final String TICKET_ID = "TicketDetailsFragment.ticketId";

    @BindView(R.id.navigationBar)
    View titleBar;
    @BindView(R.id.navigationBarTitle)
    TextView title;
    @BindView(R.id.navigationBarStartButton)
    View closeButton;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.error)
    View error;
    @BindView(R.id.messages_list)
    RecyclerView messagesList;
    @BindView(R.id.message_bar)
    ViewGroup messageBar;
    @BindView(R.id.message_input)
    EditText messageInput;
    @BindView(R.id.picture_preview)
    ImageView preview;
    @BindView(R.id.add_picture_button)
    View addPictureButton;
    @BindView(R.id.submit_button)
    View submitButton;

    @BindView(R.id.full_image)
    ImageView fullImage;

    /**
     * Set in onCreateView and released in onDestroyView; unbinding clears the bound view fields,
     * which is why callbacks test messagesList or title for null.
     */
    private Unbinder viewUnbinder;

    /**
     * Image files created for each picture request, in creation order; the last one is where the
     * current capture is written, and all of them are deleted in onDestroy.
     */
    private Deque<File> temporaryFiles = new LinkedList<>();

    /**
     * Local image chosen for the next reply; while it is non-null, addComment uploads it before
     * sending the text.
     */
    private Uri imageUri;

    /**
     * Start of the day of the most recent date separator, shared by processComments and
     * onMessageSubmitted so both apply the same new-day rule.
     */
    private DateTime previousCommentTime;

    /**
     * Lets image holders ask the fragment to open an image full screen without holding a reference
     * to it.
     */
    private interface ImageViewer {

        void displayImage(String imageUrl);

    }

    /**
     * Null until applyZendeskInitialized receives TRUE; every network method here uses it, so none
     * may run before that.
     */
    private RequestProvider requestProvider;

    /**
     * Fetched once and kept for the fragment's lifetime; loadRequest returns early while it is
     * set.
     */
    private Request request;
    /**
     * Latest comments for the request, kept so onCreateView can rebuild the list after the view is
     * recreated.
     */
    private CommentsResponse commentsResponse;

    /**
     * Must be called before the fragment is shown: without the ticket id, loadRequest has nothing
     * to fetch and the screen keeps its loading state.
     */
    public static void configureForTicket(TicketDetailsFragment instance, String ticketId) {
        Bundle arguments = new Bundle();
        arguments.putString(TICKET_ID, ticketId);
        instance.setArguments(arguments);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.ticket_details_fragment, container, false);
        // Binding must come before any use of the annotated view fields below.
        viewUnbinder = ButterKnife.bind(this, result);

        // The back and close buttons first leave full-screen image mode through handleBackKey, and
        // only dismiss the screen when no image is open.
        View.OnClickListener backButtonListener = v -> {
            if (!handleBackKey()) {
                NavigationManager.INSTANCE.onDismiss();
            }
        };

        shiftViewBelowStatusBar(titleBar);

        View titleBackButton = titleBar.findViewById(R.id.navigationBarStartButton);
        titleBackButton.setOnClickListener(backButtonListener);
        AccessibilityUtils.bindAccessibilityText(titleBackButton,
                (TextView) titleBackButton.findViewById(R.id.navigationBarStartButtonLabel));
        closeButton.setOnClickListener(backButtonListener);

        // When the view is recreated with a request already cached, the title is restored here,
        // because storeRequest ran earlier.
        if (request != null) {
            title.setText(request.getSubject());
        }

        submitButton.setOnClickListener(v -> addComment());
        addPictureButton.setOnClickListener(v -> selectPicture());

        // Input stays disabled until processComments has built the list, so no reply can be sent
        // before request and requestProvider exist.
        ViewUtils.disable(messageInput, addPictureButton, submitButton);

        messagesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Cached comments are rendered again for a fresh view; the visibility check keeps this
        // from running twice on the same list.
        if (commentsResponse != null && messagesList.getVisibility() != View.VISIBLE) {
            processComments();
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The initialisation flag is observed on the main thread on every resume; loadRequest
        // returns early if the request is already cached, so repeated resumes do not fetch it
        // again.
        unsubscribeOnPause(
                AppState.APP_STATE.isZendeskInitialized.observeOnMain().subscribe(this::applyZendeskInitialized));

        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.TICKET_DETAIL);
    }

    @Override
    public void onPause() {
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.TICKET_DETAIL);

        super.onPause();
    }

    private void applyZendeskInitialized(Boolean zendeskInitialized) {
        // Only Boolean.TRUE leads to loading; any other value shows a toast and the error state
        // instead.
        if (zendeskInitialized == Boolean.TRUE) {
            requestProvider = ZendeskConfig.INSTANCE.provider().requestProvider();

            loadRequest();
        } else {
            Toast.makeText(getActivity(), R.string.generic_message_zendesk_init_failed, Toast.LENGTH_LONG)
                    .show();
            displayLoadError();
        }
    }

    private void loadRequest() {
        if (request != null) {
            return;
        }

        // Without arguments or a ticket id, no request is made and nothing further happens.
        String ticketId = null;
        if (getArguments() != null) {
            ticketId = getArguments().getString(TICKET_ID);
        }

        if (ticketId != null) {
            requestProvider.getRequest(ticketId, new ZendeskCallback<Request>() {

                @Override
                public void onSuccess(final Request storedRequest) {
                    // The result is dropped when the fragment is no longer attached, since
                    // storeRequest goes on to start a comment fetch.
                    if (isAdded()) {
                        storeRequest(storedRequest);
                    }
                }

                @Override
                public void onError(final ErrorResponse errorResponse) {
                    displayLoadError();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter before unbinding lets RecyclerView recycle its holders, which
        // cancels their pending image loads through onViewRecycled.
        messagesList.setAdapter(null);

        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Files that no longer exist are skipped; a failed delete is only logged.
        for (File temporaryFile : temporaryFiles) {
            if (temporaryFile.exists()) {
                if (!temporaryFile.delete()) {
                    timber.log.Timber.d("Failed to delete temporary file %s", temporaryFile);
                }
            }
        }

        DashApplication.dispatch(this);
    }

    void selectPicture() {
        FragmentActivity activity = getActivity();

        // Without storage permission the request is made and the method returns;
        // onRuntimePermissionRequestResult calls it again once both permissions are granted.
        if (PermissionUtils.isRuntimePermissionSupported()
                && !PermissionUtils.hasStoragePermissions(activity)) {
            PermissionUtils.requestStoragePermissions(activity);
            return;
        }

        // The target file is created before the chooser starts and queued at the end of
        // temporaryFiles, where onActivityResult finds it with peekLast.
        File imageFile = CameraImages.createImageFile(activity);
        temporaryFiles.add(imageFile);
        Intent cameraIntent = CameraImages.createImageChooser(activity, imageFile);
        if (cameraIntent != null) {
            startActivityForResult(cameraIntent, PICK_IMAGE_REQUEST);
        } else {
            onCameraError();
        }
    }

    @Override
    public void onRuntimePermissionRequestResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {

        // Only results with request code 170 whose first two permissions match
        // PermissionUtils.STORAGE_PERMISSIONS in order are acted on; all others are just logged.
        if (requestCode == 170) {
            if (permissions.length >= 2 && grantResults.length >= 2
                    && PermissionUtils.STORAGE_PERMISSIONS[0].equals(permissions[0])
                    && PermissionUtils.STORAGE_PERMISSIONS[1].equals(permissions[1])) {
                // Both permissions must be granted to retry the picture selection; if either is
                // refused, a toast is shown instead.
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1]) == PackageManager.PERMISSION_GRANTED) {
                    selectPicture();
                } else {
                    Toast.makeText(getActivity(), R.string.permission_storage_denied,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                if (permissions.length > 0 && permissions[0] != null) {
                    timber.log.Timber.e("not interested in permission: %s", permissions[0]);
                } else {
                    timber.log.Timber.e("null permission request result");
                }
            }
        } else {
            timber.log.Timber.e("not interested in permission request: %d", requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST) {
            // A successful result uses the most recently created file as the capture target; a
            // cancelled result is silently ignored, and any other non-OK result counts as a camera
            // error.
            if (resultCode == Activity.RESULT_OK && !temporaryFiles.isEmpty()) {
                Activity context = getActivity();
                CameraImages.resolveImage(context, data, temporaryFiles.peekLast(),
                        resultImageFile -> {
                            // imageUri is set before the preview loads, so the image is attached
                            // to the next reply even if the preview fails to show.
                            imageUri = Uri.fromFile(resultImageFile);
                            Picasso.with(context)
                                    .load(imageUri)
                                    .fit()
                                    .centerCrop()
                                    .into(preview, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError() {
                                            timber.log.Timber.e("Failed to display image: %s", imageUri);
                                        }
                                    });
                        },
                        this::onCameraError);
            } else if (resultCode != Activity.RESULT_CANCELED) {
                onCameraError();
            }
        }
    }

    private void onCameraError() {
        // Resets the preview to the camera icon, the same image onMessageSubmitted uses after a
        // send.
        preview.setImageResource(com.zendesk.sdk.R.drawable.ic_camera);
        Toast.makeText(getActivity(), getString(R.string.profile_camera_error), Toast.LENGTH_LONG).show();
    }

    /**
     * The title is set only when the view still exists; comments are always loaded afterwards,
     * because processComments needs the request's requester id.
     */
    void storeRequest(Request storedRequest) {
        request = storedRequest;
        if (title != null && request != null) {
            title.setText(this.request.getSubject());
        }
        loadComments();
    }

    void loadComments() {
        requestProvider.getComments(request.getId(), new ZendeskCallback<CommentsResponse>() {
            @Override
            public void onSuccess(CommentsResponse commentsResponse) {
                // The response is cached even when the view is gone, so onCreateView can render it
                // later; it is rendered now only when a list view is bound.
                if (isAdded()) {
                    TicketDetailsFragment.this.commentsResponse = commentsResponse;
                    if (messagesList != null) {
                        processComments();
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                displayLoadError();
            }
        });
    }

    /**
     * Requires both request and commentsResponse to be set, and sorts the response's comment list
     * in place by creation time.
     */
    void processComments() {
        Long requesterId = request.getRequesterId();

        // Avatars are collected only for users other than the requester; a user without a photo
        // maps to null, which the incoming holders show as a default profile icon.
        final Map<Long, String> avatarUrls = new HashMap<>();
        for (User user : commentsResponse.getUsers()) {
            if (!user.getId().equals(requesterId)) {
                Attachment photo = user.getPhoto();
                avatarUrls.put(user.getId(), photo != null ? photo.getContentUrl() : null);
            }
        }

        List<ConversationItem> conversationItems = new LinkedList<>();
        List<CommentResponse> commentResponses = commentsResponse.getComments();
        Collections.sort(commentResponses, (c0, c1) -> c0.getCreatedAt().compareTo(c1.getCreatedAt()));

        // Reset so the first comment always gets a date separator.
        previousCommentTime = null;
        for (CommentResponse comment : commentResponses) {
            Long authorId = comment.getAuthorId();

            DateTime createdAt = new DateTime(comment.getCreatedAt());

            // a date separator precedes the first comment of each new day
            if (previousCommentTime == null
                    || Days.daysBetween(previousCommentTime, createdAt).getDays() > 0) {
                conversationItems.add(new DateItem(comment.getCreatedAt()));
                previousCommentTime = createdAt.withTimeAtStartOfDay();
            }

            String body = comment.getBody();
            if (body != null) {
                // A comment by the requester is shown as an outgoing message; any other author's
                // comment is incoming and carries that author's avatar.
                conversationItems.add(requesterId.equals(authorId)
                        ? new TextItem(body)
                        : new IncomingMessage(body, avatarUrls.get(authorId)));
            }

            List<Attachment> attachments = comment.getAttachments();
            if (attachments != null && !attachments.isEmpty()) {
                for (Attachment attachment : attachments) {
                    String attachmentContentType = attachment.getContentType();
                    // Only attachments whose content type starts with image/ are shown; other
                    // attachments are left out of the list.
                    if (attachmentContentType != null && attachmentContentType.startsWith("image/")) {
                        conversationItems.add(requesterId.equals(authorId)
                                ? new ImageItem(attachment.getContentUrl())
                                : new IncomingImage(attachment.getContentUrl(), avatarUrls.get(authorId)));
                    }
                }
            }
        }

        // The list is complete here, so loading and error views are hidden and input is enabled.
        ViewUtils.gone(progress, error);
        ViewUtils.enable(messageInput, addPictureButton, submitButton);

        messagesList.setVisibility(View.VISIBLE);
        messagesList.setAdapter(new TicketDetailAdapter(conversationItems, imageUrl -> {
            displayFullscreenImage(imageUrl);
        }));
        // Scrolls to the newest item, the last one after sorting.
        messagesList.scrollToPosition(conversationItems.size() - 1);
    }

    private void displayFullscreenImage(String imageUrl) {
        // Replaces the conversation with the full-screen image and the close button; handleBackKey
        // restores the hidden views.
        ViewUtils.gone(messagesList, error, titleBar, messageBar);
        ViewUtils.show(new View[]{progress, fullImage, closeButton});
        progress.setVisibility(View.VISIBLE);
        fullImage.setVisibility(View.VISIBLE);

        // The spinner is hidden whether loading succeeds or fails, so it never stays up.
        Picasso.with(getActivity()).load(Uri.parse(imageUrl)).into(fullImage, new Callback() {
            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progress.setVisibility(View.GONE);
            }
        });
    }

    void addComment() {
        // Surrounding whitespace is trimmed, so a message made only of spaces counts as empty and
        // is not sent.
        final String message = messageInput.getText().toString().trim();
        if (message.isEmpty()) {
            Toast.makeText(getActivity(), R.string.ticket_details_message_message_empty, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        progress.setVisibility(View.VISIBLE);
        // Input stays disabled until onMessageSubmitted or displayToastError enables it again,
        // which prevents a second send while one is running.
        ViewUtils.disable(messageInput, addPictureButton, submitButton, messagesList);

        if (imageUri != null) {
            uploadImageAttachmentAndSubmitComment(message);
        } else {
            submitComment(message, null);
        }
    }

    private void uploadImageAttachmentAndSubmitComment(String message) {
        // The image is uploaded first and its upload token is attached to the comment; on failure
        // no comment is sent and a toast names the kind of error.
        ZendeskHelper.uploadAttachment2(getActivity(), imageUri, new ZendeskHelper.AttachmentCallback() {
            @Override
            public void onSuccess(String uploadToken) {
                submitComment(message, uploadToken);
            }

            @Override
            public void onNetworkError() {
                displayToastError(R.string.ticket_details_message_error_submit);
            }

            @Override
            public void onIoError() {
                displayToastError(R.string.ticket_details_message_error_image_io);
            }
        });
    }

    private void submitComment(String message, String uploadToken) {
        EndUserComment comment = new EndUserComment();
        comment.setValue(message);
        if (uploadToken != null) {
            // The upload token becomes the comment's only attachment.
            comment.setAttachments(Collections.singletonList(uploadToken));
        }

        requestProvider.addComment(request.getId(), comment, new ZendeskCallback<Comment>() {
            @Override
            public void onSuccess(Comment storedComment) {
                // The cached comments are fetched again so that a recreated view also shows this
                // message.
                refreshCachedComments();
                // With the view present, the message is appended locally; without it, the chosen
                // image is cleared so it is not sent again with the next reply.
                if (messagesList != null) {
                    onMessageSubmitted(message);
                } else {
                    imageUri = null;
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                displayToastError(R.string.ticket_details_message_error_submit);
            }
        });
    }

    /**
     * Replaces the cached comments without touching the list on screen; a failure is only logged
     * and the older cache is kept.
     */
    private void refreshCachedComments() {
        requestProvider.getComments(request.getId(), new ZendeskCallback<CommentsResponse>() {
            @Override
            public void onSuccess(CommentsResponse commentsResponse) {
                TicketDetailsFragment.this.commentsResponse = commentsResponse;
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                timber.log.Timber.d("Failed to refresh cached comments");
            }
        });
    }

    /**
     * Appends the sent message to the existing adapter rather than reloading, using the current
     * time to decide on a date separator by the same rule as processComments.
     */
    private void onMessageSubmitted(String message) {
        TicketDetailAdapter adapter = (TicketDetailAdapter) messagesList.getAdapter();

        DateTime now = new DateTime();
        if (previousCommentTime == null
                || Days.daysBetween(previousCommentTime, now).getDays() > 0) {
            adapter.addConversationItem(new DateItem(now.toDate()));
            previousCommentTime = now.withTimeAtStartOfDay();
        }
        adapter.addConversationItem(new TextItem(message));

        if (imageUri != null) {
            // The outgoing image item uses the local file's URI, so the picture shows without
            // downloading it again.
            adapter.addConversationItem(new ImageItem(imageUri.toString()));
            imageUri = null;
            preview.setImageResource(com.zendesk.sdk.R.drawable.ic_camera);
        }

        messageInput.setText(null);
        ViewUtils.enable(messageInput, addPictureButton, submitButton, messagesList);
        ViewUtils.gone(progress, error);

        messagesList.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void displayToastError(int messageResId) {
        // Nothing happens when the fragment is not visible, so no view is touched after it leaves
        // the screen.
        if (!isVisible()) {
            return;
        }

        ViewUtils.enable(messageInput, addPictureButton, submitButton, messagesList);
        ViewUtils.gone(progress, error);
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
    }

    void displayLoadError() {
        if (!isVisible()) {
            return;
        }

        // Unlike displayToastError, this keeps input disabled, because without loaded comments
        // there is no conversation to reply to.
        ViewUtils.disable(messageInput, addPictureButton, submitButton);
        ViewUtils.gone(progress, messagesList);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleBackKey() {
        // Returns true only when it closed the full-screen image, so callers dismiss the screen
        // only when no image is open.
        if (fullImage.getVisibility() == View.VISIBLE) {
            Picasso.with(getActivity()).cancelRequest(fullImage);
            ViewUtils.gone(fullImage, progress, closeButton);
            ViewUtils.show(new View[]{messagesList, titleBar, messageBar});
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each constant's ordinal is used as the RecyclerView view type; getItemViewType and
     * onCreateViewHolder both go through ordinals, so the two stay in step.
     */
    private enum ItemType {
        DATE,
        OUTGOING_MESSAGE,
        OUTGOING_IMAGE,
        INCOMING_MESSAGE,
        INCOMING_IMAGE;

        /**
         * Turns a view type back into its constant; the ordinal must come from getItemViewType.
         */
        public static ItemType forOrdinal(int ordinal) {
            return values()[ordinal];
        }
    }

    private interface ConversationItem {

        ItemType getType();

    }

    private static class DateItem implements ConversationItem {

        /**
         * The comment's full creation time, of which DateDetailHolder shows only the date.
         */
        public final Date date;

        private DateItem(Date date) {
            this.date = date;
        }

        @Override
        public ItemType getType() {
            return ItemType.DATE;
        }
    }

    private static class TextItem implements ConversationItem {

        public final ItemType type;
        public final String text;

        /**
         * Public constructor for the user's own messages; incoming messages use the protected one
         * through IncomingMessage.
         */
        public TextItem(String text) {
            this(ItemType.OUTGOING_MESSAGE, text);
        }

        protected TextItem(ItemType type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public ItemType getType() {
            return type;
        }
    }

    private static class IncomingMessage extends TextItem {

        /**
         * May be null, in which case the holder shows the default profile icon.
         */
        public final String avatarUrl;

        protected IncomingMessage(String text, String avatarUrl) {
            super(ItemType.INCOMING_MESSAGE, text);
            this.avatarUrl = avatarUrl;
        }
    }

    private static class ImageItem implements ConversationItem {

        public final ItemType type;
        public final String imageUrl;

        /**
         * Public constructor for the user's own images; incoming images go through IncomingImage.
         */
        public ImageItem(String imageUrl) {
            this(ItemType.OUTGOING_IMAGE, imageUrl);
        }

        protected ImageItem(ItemType type, String imageUrl) {
            this.imageUrl = imageUrl;
            this.type = type;
        }

        @Override
        public ItemType getType() {
            return type;
        }
    }

    private static class IncomingImage extends ImageItem {

        public final String avatarUrl;

        protected IncomingImage(String text, String avatarUrl) {
            super(ItemType.INCOMING_IMAGE, text);
            this.avatarUrl = avatarUrl;
        }

    }

    /**
     * configureWith fills the holder for each bind, and cleanup runs when RecyclerView recycles
     * it; by default it does nothing.
     */
    private static abstract class TicketDetailHolder<T extends ConversationItem> extends RecyclerView.ViewHolder {

        public TicketDetailHolder(View itemView) {
            super(itemView);
        }

        public abstract void configureWith(T item);

        public void cleanup() {
            // noop
        }

    }

    /**
     * Fallback holder backed by an empty view, used only by the default branch of
     * onCreateViewHolder.
     */
    private static class BlankHolder extends TicketDetailHolder {

        public BlankHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void configureWith(ConversationItem item) {
            // noop
        }

    }

    private static class DateDetailHolder extends TicketDetailHolder<DateItem> {

        private final TextView date;

        public DateDetailHolder(final View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
        }

        @Override
        public void configureWith(DateItem item) {
            // Shows the date with its year and no time of day, in the device's locale format.
            date.setText(DateUtils.formatDateTime(date.getContext(), item.date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        }

    }

    private static class MessageHolder<T extends TextItem> extends TicketDetailHolder<T> {

        private final TextView message;

        public MessageHolder(final View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
        }

        @Override
        public void configureWith(T item) {
            // The text is formatted as markdown first, then links are made clickable, with each
            // click going to interceptLink.
            TextSpans.linkify(message,
                    TextSpans.markdownFormatter.format(item.text),
                    this::interceptLink);
        }

        private boolean interceptLink(String link) {
            // delegate processing of links in chat messages
            Long articleId = ZendeskHelper.extractArticleId(link);
            if (articleId != null) {
                // link to an article, display it in the user manual section
                NavigationManager.INSTANCE.onSectionChanged("user manual",
                        articleId);
                return true;
            }
            return false;
        }

    }

    private static class ImageHolder<T extends ImageItem> extends TicketDetailHolder<T> {

        private final ImageView image;
        private final View progress;

        /**
         * Updated on every bind, so the click listener set once in the constructor always opens
         * the image currently shown; clicks before the first bind are ignored.
         */
        private String imageUrl;

        public ImageHolder(View itemView, ImageViewer imageViewer) {
            super(itemView);
            image = (ImageView) itemView.findViewById(com.zendesk.sdk.R.id.image);
            progress = itemView.findViewById(R.id.progress);

            itemView.setOnClickListener(v -> {
                if (imageUrl != null) {
                    imageViewer.displayImage(imageUrl);
                }
            });
        }

        @Override
        public void configureWith(T item) {
            imageUrl = item.imageUrl;
            // The spinner is shown for each bind and hidden when loading ends, on success or
            // error.
            progress.setVisibility(View.VISIBLE);

            Picasso.with(image.getContext()).load(Uri.parse(item.imageUrl)).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progress.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void cleanup() {
            // Cancelling the pending load and clearing the drawable stops a recycled view from
            // showing the previous item's image.
            Picasso.with(image.getContext()).cancelRequest(image);
            image.setImageDrawable(null);
        }

    }

    private static class IncomingMessageHolder extends MessageHolder<IncomingMessage> {

        private final ImageView avatar;

        public IncomingMessageHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
        }

        @Override
        public void configureWith(IncomingMessage item) {
            super.configureWith(item);

            if (item.avatarUrl != null) {
                // Without an avatar URL, the default profile drawable is loaded instead.
                Picasso.with(avatar.getContext()).load(Uri.parse(item.avatarUrl))
                        .into(avatar);
            } else {
                Picasso.with(avatar.getContext()).load(R.drawable.ic_profile).into(avatar);
            }
        }

    }

    private static class IncomingImageHolder extends ImageHolder<IncomingImage> {

        private final ImageView avatar;

        public IncomingImageHolder(View itemView, ImageViewer imageViewer) {
            super(itemView, imageViewer);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
        }

        @Override
        public void configureWith(IncomingImage item) {
            super.configureWith(item);

            if (item.avatarUrl != null) {
                Picasso.with(avatar.getContext()).load(Uri.parse(item.avatarUrl))
                        .into(avatar);
            } else {
                Picasso.with(avatar.getContext()).load(R.drawable.ic_profile).into(avatar);
            }
        }

        @Override
        public void cleanup() {
            super.cleanup();

            // Also cancels the avatar load, which the base cleanup does not cover.
            Picasso.with(avatar.getContext()).cancelRequest(avatar);
        }

    }

    private static class TicketDetailAdapter extends RecyclerView.Adapter<TicketDetailHolder> {

        private final List<ConversationItem> items;

        private final ImageViewer imageViewer;

        public TicketDetailAdapter(List<ConversationItem> items, ImageViewer imageViewer) {
            // The list is copied into an ArrayList owned by the adapter, so addConversationItem
            // can append without changing the caller's list.
            this.items = new ArrayList<>(items);
            this.imageViewer = imageViewer;
        }

        @Override
        public TicketDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            TicketDetailHolder result;
            // viewType is always an ordinal produced by getItemViewType, which picks the layout
            // and holder type for that kind of item.
            switch (ItemType.forOrdinal(viewType)) {
                case DATE: {
                    result = new DateDetailHolder(inflater.inflate(R.layout.ticket_detail_date,
                            parent,
                            false));
                    break;
                }

                case OUTGOING_MESSAGE: {
                    result = new MessageHolder<>(
                            inflater.inflate(R.layout.ticket_detail_outgoing_message,
                                    parent,
                                    false));
                    break;
                }

                case OUTGOING_IMAGE: {
                    result = new ImageHolder<>(
                            inflater.inflate(R.layout.ticket_detail_outgoing_image,
                                    parent,
                                    false),
                            imageViewer);
                    break;
                }

                case INCOMING_MESSAGE: {
                    result = new IncomingMessageHolder(
                            inflater.inflate(R.layout.ticket_detail_incoming_message,
                                    parent,
                                    false));
                    break;
                }

                case INCOMING_IMAGE: {
                    result = new IncomingImageHolder(
                            inflater.inflate(R.layout.ticket_detail_incoming_image,
                                    parent,
                                    false),
                            imageViewer);
                    break;
                }

                default:
                    result = new BlankHolder(new View(parent.getContext()));
            }

            return result;
        }

        @Override
        public void onBindViewHolder(TicketDetailHolder holder, int position) {
            // Holders are stored raw, so each item goes to the holder created for its own type;
            // this relies on view types staying matched to item types.
            holder.configureWith(items.get(position));
        }

        @Override
        public void onViewRecycled(TicketDetailHolder holder) {
            // Lets image holders cancel loads for views about to be reused.
            holder.cleanup();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType().ordinal();
        }

        public void addConversationItem(ConversationItem item) {
            items.add(item);
            // The item was just appended, so indexOf finds it at the last position, which is size
            // minus one, and only that row is inserted.
            notifyItemInserted(items.indexOf(item));
        }

    }

}
