/*
 * Turns the combined readiness flag into a sign-in or sign-out on the assistant, as the action
 * subscribed at the end of ExternalAssistantController.initialize.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.lib.util.PermissionChecker;

import rx.functions.Action1;

final class AlexaAvailabilityAction implements Action1<Boolean>
{
    final Assistant assistant;

    final PermissionChecker permissionChecker;

    @Override
    public void call(Boolean available)
    {
        onAvailabilityChanged(available);
    }

    /**
     * Sign-in happens only when the flag is true and record-audio permission is held; any other
     * case signs out, and a null flag would throw when unboxed.
     */
    public final void onAvailabilityChanged(Boolean available)
    {
        if(available.booleanValue() && this.permissionChecker.getHasRecordAudioPermission())
        {
            this.assistant.startSignIn();
        }
        else
        {
            this.assistant.signOut();
        }
    }

    AlexaAvailabilityAction(PermissionChecker permissionChecker, Assistant assistant)
    {
        this.permissionChecker = permissionChecker;
        this.assistant = assistant;
    }
}
