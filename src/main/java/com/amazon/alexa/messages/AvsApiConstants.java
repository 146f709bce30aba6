/*
 * Groups the wire names of the service's interfaces. Each nested class holds an interface's
 * NAMESPACE, and its nested ComponentStates, Directives and Events classes hold one NAME per
 * message. Each value is built once, when its holder class is first loaded, through
 * Namespace.create or MessageName.create. Code names a message as
 * Interface.Directives.Message.NAME next to Interface.NAMESPACE, for example when building a
 * ComponentId. The strings must match the names used on the wire exactly.
 */
package com.amazon.alexa.messages;

/**
 * The names of the voice service's interfaces (namespaces) and of their directives, events and component states
 * (AVS v20160207).
 */
public final class AvsApiConstants {
    /**
     * The private constructor keeps this holder class from being instantiated.
     */
    private AvsApiConstants() {
    }

    /**
     * Alerts covers all three kinds: a component state, directives and events.
     */
    public static final class Alerts {
        public static final class ComponentStates {
            public static final class AlertsState {
                /**
                 * Paired with Alerts.NAMESPACE, this names the alerts entry in an event's context.
                 */
                public static final MessageName NAME = MessageName.create("AlertsState");
            }
        }
        /**
         * The two directives that set and delete an alert.
         */
        public static final class Directives {
            public static final class DeleteAlert {
                public static final MessageName NAME = MessageName.create("DeleteAlert");
            }
            public static final class SetAlert {
                public static final MessageName NAME = MessageName.create("SetAlert");
            }
        }
        /**
         * Each directive has a success and a failure event here, plus AlertStarted and
         * AlertStopped.
         */
        public static final class Events {
            public static final class AlertStarted {
                public static final MessageName NAME = MessageName.create("AlertStarted");
            }
            public static final class AlertStopped {
                public static final MessageName NAME = MessageName.create("AlertStopped");
            }
            public static final class DeleteAlertFailed {
                public static final MessageName NAME = MessageName.create("DeleteAlertFailed");
            }
            public static final class DeleteAlertSucceeded {
                public static final MessageName NAME = MessageName.create("DeleteAlertSucceeded");
            }
            public static final class SetAlertFailed {
                public static final MessageName NAME = MessageName.create("SetAlertFailed");
            }
            public static final class SetAlertSucceeded {
                public static final MessageName NAME = MessageName.create("SetAlertSucceeded");
            }
        }
        /**
         * The namespace sits after the nested classes. Each nested class initializes its own
         * static fields separately, so this order has no effect.
         */
        public static final Namespace NAMESPACE = Namespace.create("Alerts");
    }
    /**
     * AudioPlayer has directives and events but no component state name here.
     */
    public static final class AudioPlayer {
        public static final class Directives {
            /**
             * ClearQueuePayload carries this directive's body.
             */
            public static final class ClearQueue {
                public static final MessageName NAME = MessageName.create("ClearQueue");
            }
            /**
             * PlayPayload carries this directive's body.
             */
            public static final class Play {
                public static final MessageName NAME = MessageName.create("Play");
            }
            public static final class Stop {
                public static final MessageName NAME = MessageName.create("Stop");
            }
        }
        public static final class Events {
            /**
             * Together with ProgressReportIntervalElapsed, these names match the delay and
             * interval that ProgressReport carries.
             */
            public static final class ProgressReportDelayElapsed {
                public static final MessageName NAME = MessageName.create("ProgressReportDelayElapsed");
            }
            public static final class ProgressReportIntervalElapsed {
                public static final MessageName NAME = MessageName.create("ProgressReportIntervalElapsed");
            }
        }
        public static final Namespace NAMESPACE = Namespace.create("AudioPlayer");
    }
    /**
     * PlaybackController holds only events, one per command: next, play and previous.
     */
    public static final class PlaybackController {
        public static final class Events {
            public static final class NextCommandIssued {
                public static final MessageName NAME = MessageName.create("NextCommandIssued");
            }
            public static final class PlayCommandIssued {
                public static final MessageName NAME = MessageName.create("PlayCommandIssued");
            }
            public static final class PreviousCommandIssued {
                public static final MessageName NAME = MessageName.create("PreviousCommandIssued");
            }
        }
        public static final Namespace NAMESPACE = Namespace.create("PlaybackController");
    }
    /**
     * Settings has one event and nothing else.
     */
    public static final class Settings {
        public static final class Events {
            public static final class SettingsUpdated {
                public static final MessageName NAME = MessageName.create("SettingsUpdated");
            }
        }
        public static final Namespace NAMESPACE = Namespace.create("Settings");
    }
    /**
     * Speaker has one component state, three directives and two events.
     */
    public static final class Speaker {
        public static final class ComponentStates {
            public static final class VolumeState {
                /**
                 * Paired with Speaker.NAMESPACE, this names the volume entry in an event's
                 * context.
                 */
                public static final MessageName NAME = MessageName.create("VolumeState");
            }
        }
        public static final class Directives {
            /**
             * AdjustVolume and SetVolume are separate directives with distinct names.
             */
            public static final class AdjustVolume {
                public static final MessageName NAME = MessageName.create("AdjustVolume");
            }
            public static final class SetMute {
                public static final MessageName NAME = MessageName.create("SetMute");
            }
            public static final class SetVolume {
                public static final MessageName NAME = MessageName.create("SetVolume");
            }
        }
        public static final class Events {
            public static final class MuteChanged {
                public static final MessageName NAME = MessageName.create("MuteChanged");
            }
            /**
             * MuteChanged and VolumeChanged are the events that pair with SetMute and the two
             * volume directives.
             */
            public static final class VolumeChanged {
                public static final MessageName NAME = MessageName.create("VolumeChanged");
            }
        }
        public static final Namespace NAMESPACE = Namespace.create("Speaker");
    }
    /**
     * SpeechRecognizer has one component state, two directives and one event.
     */
    public static final class SpeechRecognizer {
        public static final class ComponentStates {
            public static final class RecognizerState {
                public static final MessageName NAME = MessageName.create("RecognizerState");
            }
        }
        public static final class Directives {
            public static final class ExpectSpeech {
                public static final MessageName NAME = MessageName.create("ExpectSpeech");
            }
            public static final class StopCapture {
                public static final MessageName NAME = MessageName.create("StopCapture");
            }
        }
        public static final class Events {
            /**
             * Recognize is the recognizer's only event.
             */
            public static final class Recognize {
                public static final MessageName NAME = MessageName.create("Recognize");
            }
        }
        public static final Namespace NAMESPACE = Namespace.create("SpeechRecognizer");
    }
    /**
     * SpeechSynthesizer has one component state, the Speak directive, and start and finish events.
     */
    public static final class SpeechSynthesizer {
        public static final class ComponentStates {
            public static final class SpeechState {
                public static final MessageName NAME = MessageName.create("SpeechState");
            }
        }
        public static final class Directives {
            public static final class Speak {
                public static final MessageName NAME = MessageName.create("Speak");
            }
        }
        public static final class Events {
            public static final class SpeechFinished {
                public static final MessageName NAME = MessageName.create("SpeechFinished");
            }
            public static final class SpeechStarted {
                public static final MessageName NAME = MessageName.create("SpeechStarted");
            }
        }
        public static final Namespace NAMESPACE = Namespace.create("SpeechSynthesizer");
    }
    /**
     * Inside AvsApiConstants this nested class hides java.lang.System, so code here must write
     * java.lang.System to reach the platform class.
     */
    public static final class System {
        public static final class Directives {
            public static final class ResetUserInactivity {
                public static final MessageName NAME = MessageName.create("ResetUserInactivity");
            }
            public static final class SetEndpoint {
                public static final MessageName NAME = MessageName.create("SetEndpoint");
            }
        }
        public static final class Events {
            public static final class ExceptionEncountered {
                public static final MessageName NAME = MessageName.create("ExceptionEncountered");
            }
            /**
             * SynchronizeState sits beside ExceptionEncountered as the second System event.
             */
            public static final class SynchronizeState {
                public static final MessageName NAME = MessageName.create("SynchronizeState");
            }
        }
        /**
         * Exception sits beside Directives and Events rather than inside either, and it also hides
         * java.lang.Exception within System.
         */
        public static final class Exception {
            public static final MessageName NAME = MessageName.create("Exception");
        }
        public static final Namespace NAMESPACE = Namespace.create("System");
    }
    /**
     * TemplateRuntime holds only its namespace, with no message names.
     */
    public static final class TemplateRuntime {
        public static final Namespace NAMESPACE = Namespace.create("TemplateRuntime");
    }
}
