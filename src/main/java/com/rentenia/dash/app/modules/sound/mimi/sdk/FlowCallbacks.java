package com.rentenia.dash.app.modules.sound.mimi.sdk;

/**
 * The Mimi flows the configuration screen opens: the hearing test (first or retaken) and the user
 * profile (viewed or edited).
 */
public interface FlowCallbacks {
    void retakeHearingTest();

    void startHearingTest();

    void openUserProfile();

    void editUserProfile();

}
