/*
 * Binds the service fragment's annotated fields to views in the inflated layout and later releases
 * them, acting as the Unbinder that ServiceFragment keeps. The constructor looks up each id under
 * the source view and assigns it straight to the fragment's package-private field. unbind nulls
 * those fields and clears its own target, so it works only once. The description strings are used
 * by ButterKnife's Utils in the error it throws when a required view is missing.
 */
package com.rentenia.dash.app.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class ServiceFragment_ViewBinding implements Unbinder {
    /**
     * Non-null means the bindings are live; unbind sets it to null, which marks them as cleared.
     */
    private ServiceFragment target;

    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        this.target = target;

        // findRequiredView fails if the id is absent from source instead of returning null, so
        // every field below is non-null after construction.
        target.aboutDeviceEntry = Utils.findRequiredView(source, R.id.about_device, "field 'aboutDeviceEntry'");
        target.appRatingEntry = Utils.findRequiredView(source, R.id.rate_the_app, "field 'appRatingEntry'");
        target.userManualEntry = Utils.findRequiredView(source, R.id.user_manual, "field 'userManualEntry'");
        target.tutorialVideosEntry = Utils.findRequiredView(source, R.id.tutorial_videos, "field 'tutorialVideosEntry'");
        target.ticketsEntry = Utils.findRequiredView(source, R.id.my_tickets, "field 'ticketsEntry'");
        target.termsOfServiceEntry = Utils.findRequiredView(source, R.id.terms_of_service, "field 'termsOfServiceEntry'");
        target.privacyPolicyEntry = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicyEntry'");
        target.legalNoticesEntry = Utils.findRequiredView(source, R.id.legal_notices, "field 'legalNoticesEntry'");
        target.openSourceLicenses = Utils.findRequiredView(source, R.id.open_source_licences, "field 'openSourceLicenses'");
        // The AsType variant also casts the found view to the given class and fails if it is not
        // that type.
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        target.tilesSectionHeader = Utils.findRequiredView(source, R.id.sectionTitleGettingStarted, "field 'tilesSectionHeader'");
        target.tilesImagesContainer = Utils.findRequiredView(source, R.id.serviceTilesContainer, "field 'tilesImagesContainer'");
        target.serviceTile1 = Utils.findRequiredViewAsType(source, R.id.serviceTile1, "field 'serviceTile1'", AppCompatImageView.class);
        target.serviceTile2 = Utils.findRequiredViewAsType(source, R.id.serviceTile2, "field 'serviceTile2'", AppCompatImageView.class);
        target.serviceTile3 = Utils.findRequiredViewAsType(source, R.id.serviceTile3, "field 'serviceTile3'", AppCompatImageView.class);
        target.serviceTile4 = Utils.findRequiredViewAsType(source, R.id.serviceTile4, "field 'serviceTile4'", AppCompatImageView.class);
        target.serviceTile5 = Utils.findRequiredViewAsType(source, R.id.serviceTile5, "field 'serviceTile5'", AppCompatImageView.class);
        target.serviceTile6 = Utils.findRequiredViewAsType(source, R.id.serviceTile6, "field 'serviceTile6'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ServiceFragment target = this.target;
        // A second unbind on the same instance throws, because the first one already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference so the fragment holds no views after its view is destroyed.
        // batteryIndicator is not touched here, since this class never bound it.
        target.aboutDeviceEntry = null;
        target.appRatingEntry = null;
        target.userManualEntry = null;
        target.tutorialVideosEntry = null;
        target.ticketsEntry = null;
        target.termsOfServiceEntry = null;
        target.privacyPolicyEntry = null;
        target.legalNoticesEntry = null;
        target.openSourceLicenses = null;
        target.appVersion = null;
        target.tilesSectionHeader = null;
        target.tilesImagesContainer = null;
        target.serviceTile1 = null;
        target.serviceTile2 = null;
        target.serviceTile3 = null;
        target.serviceTile4 = null;
        target.serviceTile5 = null;
        target.serviceTile6 = null;
    }
}
