/*
 * Wires the peripheral link, the stored assistant configuration and the Alexa assistant together,
 * with every stream subscribed and observed on the IO scheduler. initialize subscribes six
 * streams, each adapted through ActionCallAdapter to a private apply method, plus a combined
 * readiness stream that drives sign-in and sign-out. Peripheral actions reach Alexa only while the
 * stored configuration selects it, and several paths fall back to disableAssistant, which
 * dispatches a NONE configuration. Conversation state toggles the headset SCO link, and errors are
 * held back until headset recording reports OFF. initialize must run before anything else, since
 * every handler reads the fields it sets.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.lib.bluetooth.HeadsetScoController;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.ExternalAssistantState;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.util.PermissionChecker;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.protocol.Payload2;
import com.rentenia.message.ExternalAssistantAction;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.message.ExternalAssistantConversationState;
import com.rentenia.message.ExternalAssistantError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;

import java.util.concurrent.TimeUnit;

/**
 * This class controls alexa operations.
 */
    public final class ExternalAssistantController
    {
        private PermissionChecker runtimePermissionChecker;
        /**
         * All outgoing payloads and the action-notification command go through this dispatcher.
         */
        private CommandDispatcher eventManager;
        private ExternalAssistantState externalAssistantState;
        private Assistant alexaExternalAssistant;
        private HeadsetScoController headsetRecordingManager;
        /**
         * Holds the pending one-shot sign-in check started by applyExternalAssistantConfiguration,
         * so that a newer configuration can cancel it.
         */
        private Subscription alexaSubscription;

        /**
         * Collaborators are stored before any subscription is made, because handlers read these
         * fields as soon as a stream emits.
         */
        public final void initialize(PermissionChecker runtimePermissionChecker,
                CommandDispatcher eventManager,
                Observable<DeviceStatus> connectionStatusObservable,
                ExternalAssistantState externalAssistantState, Assistant alexaExternalAssistant,
                HeadsetScoController headsetRecordingManager)
        {
            this.runtimePermissionChecker = runtimePermissionChecker;
            this.eventManager = eventManager;
            this.externalAssistantState = externalAssistantState;
            this.alexaExternalAssistant = alexaExternalAssistant;
            this.headsetRecordingManager = headsetRecordingManager;
            // Null statuses are dropped here, so applyConnectionState can read status.state
            // without a null check.
            Observable connectionStates = connectionStatusObservable.compose(RxUtils.subscribeIoObserveIo())
                .filter(RxUtils.NOT_NULL_PREDICATE);
            connectionStates.subscribe(new ActionCallAdapter(
                    new ExternalAssistantController.ConnectionStateHandler(this)));

            // Actions are routed by the configuration stored at the moment each one arrives, not
            // by one captured here.
            Observable actions = this.externalAssistantState.getActionObservable()
                .compose(RxUtils.subscribeIoObserveIo());
            actions.subscribe(new ActionCallAdapter(
                    new ExternalAssistantController.ExternalActionHandler(this)));

            // distinctUntilChanged drops a configuration equal to the previous one, so re-emitting
            // the same value does not restart the sign-in check; nulls are filtered only after
            // that comparison.
            Observable configurations = this.externalAssistantState.getConfiguration()
                .observe()
                .compose(RxUtils.subscribeIoObserveIo())
                .distinctUntilChanged()
                .filter(RxUtils.NOT_NULL_PREDICATE);
            configurations.subscribe(new ActionCallAdapter(
                    new ExternalAssistantController.ConfigurationHandler(this)));

            // Every signed-in change is checked again against the stored configuration and the
            // record-audio permission.
            Observable initializedStates = alexaExternalAssistant.observeSignedIn()
                .compose(RxUtils.subscribeIoObserveIo());
            initializedStates.subscribe(new ActionCallAdapter(
                    new ExternalAssistantController.AlexaInitializedHandler(this)));

            Observable errors = alexaExternalAssistant.observeErrors()
                .compose(RxUtils.subscribeIoObserveIo());
            errors.subscribe(new ActionCallAdapter(
                    new ExternalAssistantController.AlexaErrorHandler(this)));

            // Equal consecutive conversation states are suppressed, so SCO is not started or
            // stopped twice in a row for the same state.
            Observable conversationStates = alexaExternalAssistant.observeStatus()
                .compose(RxUtils.subscribeIoObserveIo())
                .distinctUntilChanged();
            conversationStates.subscribe(new ActionCallAdapter(
                    new ExternalAssistantController.ConversationStateHandler(this)));

            // Sign in while every readiness condition holds, sign out otherwise.
            Observable.combineLatest(alexaExternalAssistant.observeAudioConnected(),
                    alexaExternalAssistant.observeSupported(),
                    alexaExternalAssistant.observeAlexaSelected(),
                    Observable.just(Boolean.valueOf(alexaExternalAssistant.isAlexaAvailable())),
                    alexaExternalAssistant.observeSignedIn(), (Func5)ReadinessCombiner.INSTANCE)
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(new AlexaAvailabilityAction(runtimePermissionChecker, alexaExternalAssistant));
        }

        /**
         * Only ALEXA leads to any work: a null assistant type returns early, and NONE or other
         * types fall to the default branch. When Alexa is not available on the device, the
         * peripheral is told NONE at once and no sign-in check starts.
         */
        private final void applyExternalAssistantConfiguration(ExternalAssistantConfiguration configuration)
        {
            if(configuration.getEnabledAssistant() == null)
            {
                return;
            }
            switch(configuration.getEnabledAssistant())
            {
                case ALEXA:
                    if(!this.alexaExternalAssistant.isAlexaAvailable())
                    {
                        this.disableAssistant();
                        break;
                    }

                    // The previous check is cancelled first, which keeps at most one pending; a
                    // stale answer therefore cannot disable the assistant after a newer
                    // configuration has arrived.
                    RxUtils.unsubscribeAll(this.alexaSubscription);
                    // Check the first reported initialization state once.
                    this.alexaSubscription = this.alexaExternalAssistant.observeSignedIn()
                        .take(1)
                        .compose(RxUtils.subscribeIoObserveIo())
                        .subscribe(new Action1<Boolean>()
                        {
                            @Override
                            public void call(Boolean isInitializedOnDevice)
                            {
                                // Signed in without record-audio permission, or not signed in at
                                // all, both disable the assistant; only signed in with permission
                                // leaves the configuration unchanged.
                                if(isInitializedOnDevice)
                                {
                                    if(!runtimePermissionChecker.getHasRecordAudioPermission())
                                    {
                                        disableAssistant();
                                    }
                                }
                                else
                                {
                                    disableAssistant();
                                }
                            }
                        });
                    break;
                default:
                    break;
            }
        }

        /**
         * Only DEVICE_CONNECTED_BONDED sends the action-notification command; every other
         * connection state is ignored here.
         */
        private final void applyConnectionState(DeviceStatus status)
        {
            if(status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED)
            {
                this.enableExternalAssistantActionNotifications();
            }

        }

        /**
         * The configuration is read at the moment the action arrives. A null configuration or null
         * assistant type logs an error and drops the action, NONE logs a warning and drops it, and
         * ALEXA passes it to the assistant.
         */
        private final void applyExternalAssistantAction(ExternalAssistantAction action)
        {
            ExternalAssistantConfiguration configuration =
                (ExternalAssistantConfiguration)this.externalAssistantState.getConfiguration().get();
            ExternalAssistantConfiguration.AssistantType assistantType;
            if(configuration != null)
            {
                assistantType = configuration.getEnabledAssistant();
            }
            else
            {
                assistantType = null;
            }

            if(assistantType == null)
            {
                timber.log.Timber.e("Received external assistant action " + action.getActionType()
                        + ", when assistant configuration is not yet known. Ignoring.");
            }
            else
            {
                switch(assistantType)
                {
                    case ALEXA:
                        this.alexaExternalAssistant.performAction(action);
                        break;
                    case NONE:
                        timber.log.Timber.w("Received external assistant action " + action.getActionType()
                                + ", when no assistant is configured. Ignoring.");
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * Runs on every signed-in change but acts only while ALEXA is configured, disabling unless
         * both signed in and permission are true. Example: initialized=true without record-audio
         * permission leaves ready=false, so a NONE configuration is dispatched.
         */
        private final void applyAlexaInitialized(boolean initialized)
        {
            ExternalAssistantConfiguration configuration =
                (ExternalAssistantConfiguration)this.externalAssistantState.getConfiguration().get();
            ExternalAssistantConfiguration.AssistantType assistantType;
            if(configuration != null)
            {
                assistantType = configuration.getEnabledAssistant();
            }
            else
            {
                assistantType = null;
            }

            if(assistantType == ExternalAssistantConfiguration.AssistantType.ALEXA)
            {
                boolean ready = false;
                if(initialized)
                {
                    if(this.runtimePermissionChecker.getHasRecordAudioPermission())
                    {
                        ready = true;
                    }
                }

                if(!ready)
                {
                    this.disableAssistant();
                }
            }

        }

        // Forwards the error once headset recording is off.
        private final void applyAlexaError(final ExternalAssistantError error)
        {
            // Waits for the first OFF recording state and then three more seconds before
            // dispatching the error; RxJava's delay runs on the computation scheduler by default.
            // Each error starts its own subscription and waits on its own, and if recording never
            // reports OFF, that error is never dispatched.
            this.headsetRecordingManager.observeRecordingState()
                .filter((Func1)OffStateFilter.INSTANCE)
                .take(1)
                .delay(3L, TimeUnit.SECONDS)
                .subscribe(new Action1<HeadsetScoController.RecordingState>()
                {
                    @Override
                    public final void call(HeadsetScoController.RecordingState recordingState)
                    {
                        eventManager.handleRawData((Payload2)error);
                    }
                });
        }

        /**
         * SCO is started for LISTENING and stopped for every other state, and in both cases the
         * state is dispatched afterwards.
         */
        private final void applyAlexaConversationState(ExternalAssistantConversationState conversationState)
        {
            // the headset's microphone is open while the conversation lasts (SCO)
            if(conversationState.getState() == ExternalAssistantConversationState.ListeningState.LISTENING)
            {
                this.headsetRecordingManager.startSco();
            }
            else
            {
                this.headsetRecordingManager.stopSco();
            }
            this.eventManager.handleRawData((Payload2)conversationState);
        }

        /**
         * The shared fallback: tells the peripheral that no assistant is enabled by dispatching a
         * configuration with type NONE.
         */
        private final void disableAssistant()
        {
            this.eventManager.handleRawData((Payload2)(new ExternalAssistantConfiguration(
                    ExternalAssistantConfiguration.AssistantType.NONE)));
        }

        /**
         * Called on each bonded connection status, so notifications are requested again after
         * every such status.
         */
        private final void enableExternalAssistantActionNotifications()
        {
            this.eventManager.handleCommand(BleCommand.externalAssistantAction);
        }

        /**
         * This and the handler classes below only forward to the matching private apply method and
         * return Unit, which lets ActionCallAdapter wrap them.
         */
        private static final class ConnectionStateHandler implements Function1<DeviceStatus, Unit>
        {
            private final ExternalAssistantController controller;

            ConnectionStateHandler(ExternalAssistantController controller)
            {
                this.controller = controller;
            }

            @Override
            public Unit invoke(DeviceStatus status)
            {
                this.controller.applyConnectionState(status);
                return Unit.INSTANCE;
            }
        }

        private static final class ExternalActionHandler implements Function1<ExternalAssistantAction, Unit>
        {
            private final ExternalAssistantController controller;

            ExternalActionHandler(ExternalAssistantController controller)
            {
                this.controller = controller;
            }

            @Override
            public Unit invoke(ExternalAssistantAction action)
            {
                this.controller.applyExternalAssistantAction(action);
                return Unit.INSTANCE;
            }
        }

        private static final class ConfigurationHandler implements Function1<ExternalAssistantConfiguration, Unit>
        {
            private final ExternalAssistantController controller;

            ConfigurationHandler(ExternalAssistantController controller)
            {
                this.controller = controller;
            }

            @Override
            public Unit invoke(ExternalAssistantConfiguration configuration)
            {
                this.controller.applyExternalAssistantConfiguration(configuration);
                return Unit.INSTANCE;
            }
        }

        private static final class AlexaInitializedHandler implements Function1<Boolean, Unit>
        {
            private final ExternalAssistantController controller;

            AlexaInitializedHandler(ExternalAssistantController controller)
            {
                this.controller = controller;
            }

            @Override
            public Unit invoke(Boolean initialized)
            {
                this.controller.applyAlexaInitialized(initialized);
                return Unit.INSTANCE;
            }
        }

        private static final class AlexaErrorHandler implements Function1<ExternalAssistantError, Unit>
        {
            private final ExternalAssistantController controller;

            AlexaErrorHandler(ExternalAssistantController controller)
            {
                this.controller = controller;
            }

            @Override
            public Unit invoke(ExternalAssistantError error)
            {
                this.controller.applyAlexaError(error);
                return Unit.INSTANCE;
            }
        }

        private static final class ConversationStateHandler
                implements Function1<ExternalAssistantConversationState, Unit>
        {
            private final ExternalAssistantController controller;

            ConversationStateHandler(ExternalAssistantController controller)
            {
                this.controller = controller;
            }

            @Override
            public Unit invoke(ExternalAssistantConversationState conversationState)
            {
                this.controller.applyAlexaConversationState(conversationState);
                return Unit.INSTANCE;
            }
        }
    }
