/*
 * Wires the views of a ticket details screen into the fields of a TicketDetailsFragment and later
 * releases them. The constructor looks up each view by id under the given root view and assigns it
 * to the target. Each lookup fails if the view is absent or of the wrong type. unbind nulls the
 * same fields and forgets the target, so each binding can be unbound only once.
 */
package com.rentenia.dash.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class TicketDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the binding as already
     * released.
     */
    private TicketDetailsFragment target;

    public TicketDetailsFragment_ViewBinding(TicketDetailsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view is not
        // of the given class; the quoted field name only describes the field in that error.
        target.messageInput = Utils.findRequiredViewAsType(source, R.id.message_input, "field 'messageInput'", EditText.class);
        target.addPictureButton = Utils.findRequiredView(source, R.id.add_picture_button, "field 'addPictureButton'");
        target.preview = Utils.findRequiredViewAsType(source, R.id.picture_preview, "field 'preview'", ImageView.class);
        target.submitButton = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton'");
        target.messagesList = Utils.findRequiredViewAsType(source, R.id.messages_list, "field 'messagesList'", RecyclerView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
        target.fullImage = Utils.findRequiredViewAsType(source, R.id.full_image, "field 'fullImage'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.navigationBarTitle, "field 'title'", TextView.class);
        target.titleBar = Utils.findRequiredView(source, R.id.navigationBar, "field 'titleBar'");
        target.messageBar = Utils.findRequiredViewAsType(source, R.id.message_bar, "field 'messageBar'", ViewGroup.class);
        target.closeButton = Utils.findRequiredView(source, R.id.navigationBarStartButton, "field 'closeButton'");
    }

    @Override
    public void unbind() {
        TicketDetailsFragment target = this.target;
        // A second call finds null here and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference keeps the fragment from holding on to a view tree it no
        // longer shows, while the fragment object itself may live on.
        target.messageInput = null;
        target.addPictureButton = null;
        target.preview = null;
        target.submitButton = null;
        target.messagesList = null;
        target.progress = null;
        target.error = null;
        target.fullImage = null;
        target.title = null;
        target.titleBar = null;
        target.messageBar = null;
        target.closeButton = null;
    }
}
