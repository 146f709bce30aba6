/*
 * Implements ButterKnife's view binding for ContactFragment: the constructor looks up each bound
 * view in the inflated layout and assigns it to the fragment's field, and unbind clears those
 * fields again.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;

    /**
     * Each lookup throws, naming the field, when the view is missing or, for typed lookups, of
     * another class, so a layout mismatch shows up as soon as the fragment binds.
     */
    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        this.target = target;

        target.formContent = Utils.findRequiredView(source, R.id.content, "field 'formContent'");
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", TextView.class);
        target.submitButton = Utils.findRequiredView(source, R.id.navigationBarSubmitButton, "field 'submitButton'");
        target.subjectInput = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subjectInput'", EditText.class);
        target.messageInput = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageInput'", EditText.class);
        target.addPictureButton = Utils.findRequiredView(source, R.id.add_picture_button, "field 'addPictureButton'");
        target.preview = Utils.findRequiredViewAsType(source, com.zendesk.sdk.R.id.icon, "field 'preview'", ImageView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    }

    @Override
    public void unbind() {
        ContactFragment target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so the binding no longer holds the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formContent = null;
        target.errorView = null;
        target.submitButton = null;
        target.subjectInput = null;
        target.messageInput = null;
        target.addPictureButton = null;
        target.preview = null;
        target.progress = null;
    }
}
