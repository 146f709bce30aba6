/*
 * Contract for the voice-assistant feature: observables for audio routing, feature support,
 * assistant selection, sign-in, conversation status and errors, plus commands that act on the
 * assistant session.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.message.ExternalAssistantError;

import rx.Observable;

public interface Assistant {
    Observable<Boolean> observeAudioConnected();
    Observable<Boolean> observeSupported();
    Observable<Boolean> observeAlexaSelected();
    boolean isAlexaAvailable();
    Observable<Boolean> observeSignedIn();
    Observable<ExternalAssistantConversationState> observeStatus();
    Observable<ExternalAssistantError> observeErrors();
    void performAction(ExternalAssistantAction action);
    void startSignIn();
    void signOut();
}
