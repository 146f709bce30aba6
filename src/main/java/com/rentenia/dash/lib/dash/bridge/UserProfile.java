/*
 * Declares the user-profile operations: taking measurements, storing the email address and last
 * connected device, exposing the Google Fit flag and reacting to profile image changes.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.measurement.GenericMeasurement;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.persist.ValueQuery;

public interface UserProfile {
    void set(GenericMeasurement measurement);

    void setEmailAddress(String emailAddress);

    void setLastConnectedDevice(DashDevice connectedDevice);

    void resetLastConnectedDevice();

    ValueQuery<Boolean> getGoogleFitEnabledProperty();

    void onProfileImageChange();

}
