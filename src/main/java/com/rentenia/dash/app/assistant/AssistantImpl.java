/*
 * Builds every assistant stream once in the constructor from the Bluetooth profile states, the
 * bridge connection state, the device feature set, the stored assistant configuration and the
 * assistant client, and hands the same instances to every caller. The getters only return those
 * fields, and each command delegates straight to the client. The Rx operator chains do their work
 * per subscription, not at construction.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.app.alexa.session.AssistantClient;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.lib.bluetooth.ConnectionStatus;
import com.rentenia.dash.lib.dash.bridge.ConnectionState;
import com.rentenia.dash.lib.dash.bridge.ExternalAssistantState;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.message.ExternalAssistantError;

import rx.Observable;

public final class AssistantImpl implements Assistant {
    private final Observable<Boolean> audioConnected;
    private final Observable<Boolean> supported;
    private final Observable<Boolean> alexaSelected;
    private final boolean alexaAvailable;
    /**
     * The only dependency used after construction; the command methods call it directly.
     */
    private final AssistantClient alexaManager;
    private final Observable<Boolean> signedIn;
    private final Observable<ExternalAssistantConversationState> status;
    private final Observable<ExternalAssistantError> errors;

    public AssistantImpl(ConnectionState connectionState,
                         ConnectionStatus hfpState,
                         ConnectionStatus a2dpState,
                         FeatureState featureState,
                         ExternalAssistantState externalAssistantState,
                         AssistantClient alexaManager) {
        this.alexaManager = alexaManager;

        // Emits only after all three sources have produced a value; null and Unknown profile
        // states are dropped, so the last non-Unknown state is combined with each new device
        // status.
        this.audioConnected = Observable.combineLatest(
                hfpState.observeStatus().filter(RxUtils.NOT_NULL_PREDICATE).filter(HfpConnectedFilter.INSTANCE),
                a2dpState.observeStatus().filter(RxUtils.NOT_NULL_PREDICATE).filter(A2dpConnectedFilter.INSTANCE),
                connectionState.state.observe().filter(RxUtils.NOT_NULL_PREDICATE),
                BondedDeviceMatcher.INSTANCE
        );

        // Null feature sets are skipped, so nothing is emitted until the device reports its
        // features.
        this.supported = featureState.getFeatureSet().observe().filter(RxUtils.NOT_NULL_PREDICATE)
                .map(FeatureSupportFilter.INSTANCE);

        // Unlike the other streams, null configurations are not filtered out here; AlexaFilter
        // maps them to false.
        this.alexaSelected = externalAssistantState.getConfiguration().observe().map(AlexaFilter.INSTANCE);

        // Sampled once at construction; later changes in the client are not reflected by
        // isAlexaAvailable.
        this.alexaAvailable = alexaManager.isEnabled();

        // UNKNOWN sign-in states are dropped, so subscribers only see a definite true or false.
        this.signedIn = this.alexaManager.observeSignInState()
                .filter(NotUnknownFilter.INSTANCE)
                .map(SignedInFilter.INSTANCE);

        this.status = this.alexaManager.observeEvents();

        this.errors = this.alexaManager.observeAssistantStates();
    }

    @Override
    public Observable<Boolean> observeAudioConnected() {
        return this.audioConnected;
    }

    @Override
    public Observable<Boolean> observeSupported() {
        return this.supported;
    }

    @Override
    public Observable<Boolean> observeAlexaSelected() {
        return this.alexaSelected;
    }

    @Override
    public boolean isAlexaAvailable() {
        return this.alexaAvailable;
    }

    @Override
    public Observable<Boolean> observeSignedIn() {
        return this.signedIn;
    }

    @Override
    public Observable<ExternalAssistantConversationState> observeStatus() {
        return this.status;
    }

    @Override
    public Observable<ExternalAssistantError> observeErrors() {
        return this.errors;
    }

    @Override
    public void performAction(ExternalAssistantAction externalAssistantAction) {
        this.alexaManager.setExternalAssistantAction(externalAssistantAction);
    }

    @Override
    public void startSignIn() {
        this.alexaManager.stopRecognition();
    }

    @Override
    public void signOut() {
        this.alexaManager.mute();
    }
}
