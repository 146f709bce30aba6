/*
 * Binds and clears ProfileFragment's views in the form of ButterKnife's generated binders. The
 * constructor looks each id up in the inflated view and assigns the view to the matching fragment
 * field, and unbind nulls those fields again. If an id is missing, or an ImageView id holds
 * another view type, binding fails at once with an error that names the field. Once unbind has
 * run, the fragment's view fields are all null, so profile code must not touch them after that
 * point.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what makes a second unbind throw.
     */
    private ProfileFragment target;

    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        target.nameEntry = Utils.findRequiredView(source, R.id.name_entry, "field 'nameEntry'");
        target.emailEntry = Utils.findRequiredView(source, R.id.email_entry, "field 'emailEntry'");
        // The field name and the id differ here: birthDateEntry is filled from the view whose id
        // is age_entry.
        target.birthDateEntry = Utils.findRequiredView(source, R.id.age_entry, "field 'birthDateEntry'");
        target.genderEntry = Utils.findRequiredView(source, R.id.gender_entry, "field 'genderEntry'");
        target.weightEntry = Utils.findRequiredView(source, R.id.weight_entry, "field 'weightEntry'");
        target.heightEntry = Utils.findRequiredView(source, R.id.height_entry, "field 'heightEntry'");
        target.stepLengthEntry = Utils.findRequiredView(source, R.id.step_length_entry, "field 'stepLengthEntry'");
        // Only these two image fields are checked as ImageView; the other fields are stored as
        // plain View, so any view type with the right id is accepted.
        target.blurredBackground = Utils.findRequiredViewAsType(source, R.id.profile_image_background, "field 'blurredBackground'", ImageView.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
        target.cameraImage = Utils.findRequiredView(source, R.id.camera_image, "field 'cameraImage'");
        target.profileImageContainer = Utils.findRequiredView(source, R.id.profile_image_container, "field 'profileImageContainer'");
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // Guards against a double release; the target reference is dropped before the fields are
        // nulled, so the binding counts as spent from here on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEntry = null;
        target.emailEntry = null;
        target.birthDateEntry = null;
        target.genderEntry = null;
        target.weightEntry = null;
        target.heightEntry = null;
        target.stepLengthEntry = null;
        target.blurredBackground = null;
        target.profileImage = null;
        target.cameraImage = null;
        target.profileImageContainer = null;
    }
}
