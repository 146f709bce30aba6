/*
 * Tells greenrobot EventBus which handler methods each subscriber class has and how each is
 * delivered, so the bus needs no reflection for these classes. A static block runs once when the
 * class loads: it builds one SimpleSubscriberInfo per subscriber class and stores it through
 * register in a map keyed by that class, and getSubscriberInfo afterwards only reads the map. Each
 * entry names a method and its single event parameter type, and may add a thread mode, a priority
 * and a sticky flag. Entries without those get the library defaults: POSTING, priority 0, not
 * sticky.
 */
package com.amazon.alexa;

import android.content.Intent;

import com.amazon.alexa.alerts.AlertsCapabilityAgent;
import com.amazon.alexa.auth.AuthorizationManager;
import com.amazon.alexa.networking.ClientEventHandler;
import com.amazon.alexa.networking.EventSubscriber;
import com.amazon.alexa.networking.HttpClientManager;
import com.amazon.alexa.networking.ResponseHandler;
import com.amazon.alexa.system.SystemCapabilityAgent;
import com.amazon.alexa.system.UserInactivityAuthority;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index mapping each subscriber class to its event handler methods.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Only the static block below fills this map, through register, and after that it is only
     * read. Class initialisation finishes before any other thread can use the class, so later
     * reads without locking see every entry. Keys are subscriber classes, so a second register
     * call for the same class would replace the first entry.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

    static {
        // Every SimpleSubscriberInfo here passes true as its second argument, which lets EventBus
        // also look for handler methods on the subscriber's superclasses.
        Class objClass = SpeechRecognizerHandler.class;
        // EventBus resolves each SubscriberMethodInfo to a declared method with exactly this name
        // and exactly this one parameter type. If no such method exists, registering an instance
        // of the class fails with an EventBusException, so renaming a handler or changing its
        // parameter means changing this entry too.
        SubscriberMethodInfo[] subscriberMethodArray =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onUserSpeechAvailable", RecognizeRequest.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass, true, subscriberMethodArray));
        Class objClass2 = DialogManager2.class;
        // All four handlers share the name on and are told apart only by parameter type.
        // StateMessages is also indexed for DirectiveSink, so one posted StateMessages reaches
        // registered instances of both classes.
        SubscriberMethodInfo[] subscriberMethodArray2 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", RequestContextEvent.class),
            new SubscriberMethodInfo("on", DialogResponseEvent.class),
            new SubscriberMethodInfo("on", DialogStateChangedEvent.class),
            new SubscriberMethodInfo("on", StateMessages.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass2, true, subscriberMethodArray2));
        Class objClass3 = NotificationHelper.class;
        // Intent also goes to AlertsCapabilityAgent, and the four alert events also go to
        // AlertStateHandler. AudioPlaybackChangedEvent is also handled by AlexaService,
        // ClientEventHandler, AudioPlaybackController and DialogController. The two entries whose
        // last argument is true are sticky: when a NotificationHelper registers, it is handed the
        // latest PlayerStateChangedEvent and MuteEvent posted with postSticky, if there are any,
        // and then later ones as usual.
        SubscriberMethodInfo[] subscriberMethodArray3 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", Intent.class),
            new SubscriberMethodInfo("on", DirectiveReceivedEvent.class),
            new SubscriberMethodInfo("on", DirectiveFinishedEvent.class),
            new SubscriberMethodInfo("on", DirectiveFailedEvent.class),
            new SubscriberMethodInfo("on", AudioPlaybackChangedEvent.class),
            new SubscriberMethodInfo("on", PlayerStateChangedEvent.class, org.greenrobot.eventbus.ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("on", MuteEvent.class, org.greenrobot.eventbus.ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("on", PlaybackRequestEvent.class),
            new SubscriberMethodInfo("on", AlertScheduledEvent.class),
            new SubscriberMethodInfo("on", AlertDismissedEvent.class),
            new SubscriberMethodInfo("on", AlertFiredEvent.class),
            new SubscriberMethodInfo("on", AlertStoppedEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass3, true, subscriberMethodArray3));
        Class objClass4 = AudioEventHandler.class;
        // PlaybackRequestEvent is handled here and by NotificationHelper, PlaybackRequestHandler
        // and SpeechSource. Each of these entries uses priority 0, so this index does not set the
        // order in which those subscribers see one event.
        SubscriberMethodInfo[] subscriberMethodArray4 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", PlaybackRequestEvent.class),
            new SubscriberMethodInfo("on", ListenStartedEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass4, true, subscriberMethodArray4));
        Class objClass5 = AlexaService.class;
        // MAIN handlers run on the Android main thread. When the event is posted from another
        // thread, as EventBusPoster does, EventBus queues the call to the main thread instead of
        // running it at once. ConfigChangedEvent is also sticky here, so a newly registered
        // AlexaService gets the last sticky config event right away, on the main thread.
        SubscriberMethodInfo[] subscriberMethodArray5 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", ConfigChangedEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("on", AudioPlaybackChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("on", AccountChangedEvent.class),
            new SubscriberMethodInfo("on", ScreenStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("on", NetworkStateEvent.class),
            new SubscriberMethodInfo("on", PermissionEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass5, true, subscriberMethodArray5));
        Class objClass6 = SystemCapabilityAgent.class;
        // onSystemError shows that the method need not be named on: only the name and the
        // parameter type have to match the declared method. ErrorEvent also reaches
        // RequestEventHandler.
        SubscriberMethodInfo[] subscriberMethodArray6 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", SynchronizeRequestEvent.class),
            new SubscriberMethodInfo("on", ConnectionChangedEvent.class),
            new SubscriberMethodInfo("onSystemError", ErrorEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass6, true, subscriberMethodArray6));
        Class objClass7 = SpeechDirectiveHandler.class;
        SubscriberMethodInfo[] subscriberMethodArray7 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", DirectiveFinishedEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass7, true, subscriberMethodArray7));
        Class objClass8 = LocaleSettingsManager.class;
        SubscriberMethodInfo[] subscriberMethodArray8 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass8, true, subscriberMethodArray8));
        Class objClass9 = ResponseHandler.class;
        // ASYNC makes EventBus run onResponse on a thread from its own executor, apart from both
        // the posting thread and the main thread, so the code that posts a DialogState never waits
        // for the handler.
        SubscriberMethodInfo[] subscriberMethodArray9 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onResponse", DialogState.class, ThreadMode.ASYNC)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass9, true, subscriberMethodArray9));
        Class objClass10 = ListeningDoneHandler.class;
        SubscriberMethodInfo[] subscriberMethodArray10 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", ListeningDoneEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass10, true, subscriberMethodArray10));
        Class objClass11 = AuthorizationManager.class;
        // ListenerError is indexed for this class and for LocaleSettingsManager,
        // UserInactivityAuthority, PlaybackRequestHandler, RequestEventHandler,
        // AudioPlaybackController, AlexaServiceImpl and UserSpeechVolumeHandler, so one post
        // reaches every registered instance of all eight classes.
        SubscriberMethodInfo[] subscriberMethodArray11 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", AuthStateChangedEvent.class),
            new SubscriberMethodInfo("on", SignOutEvent.class),
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass11, true, subscriberMethodArray11));
        Class objClass12 = EventSubscriber.class;
        // ConfigChangedEvent is sticky in POSTING mode here. The last sticky one is delivered on
        // the registering thread during register, and later ones run on whichever thread posts
        // them. EventBuilder is also handled by ClientEventHandler.
        SubscriberMethodInfo[] subscriberMethodArray12 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", ConfigChangedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("on", EventBuilder.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass12, true, subscriberMethodArray12));
        Class objClass13 = UserInactivityAuthority.class;
        SubscriberMethodInfo[] subscriberMethodArray13 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass13, true, subscriberMethodArray13));
        Class objClass14 = SoundEffectEventHandler.class;
        // The method names differ per entry, but lookup still goes by name plus parameter type.
        // ListeningDoneEvent also reaches ListeningDoneHandler, and MuteEvent also reaches
        // NotificationHelper.
        SubscriberMethodInfo[] subscriberMethodArray14 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onListen", ListenEvent.class),
            new SubscriberMethodInfo("onDoneListening", ListeningDoneEvent.class),
            new SubscriberMethodInfo("onMute", MuteEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass14, true, subscriberMethodArray14));
        Class objClass15 = AlertStateHandler.class;
        SubscriberMethodInfo[] subscriberMethodArray15 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", AlertScheduledEvent.class),
            new SubscriberMethodInfo("on", AlertDismissedEvent.class),
            new SubscriberMethodInfo("on", AlertFiredEvent.class),
            new SubscriberMethodInfo("on", AlertStoppedEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass15, true, subscriberMethodArray15));
        Class objClass16 = DirectiveSink.class;
        SubscriberMethodInfo[] subscriberMethodArray16 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", DirectiveReadyEvent.class),
            new SubscriberMethodInfo("on", DialogStartedEvent.class),
            new SubscriberMethodInfo("on", StateMessages.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass16, true, subscriberMethodArray16));
        Class objClass17 = PlaybackRequestHandler.class;
        SubscriberMethodInfo[] subscriberMethodArray17 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", PlaybackRequestEvent.class),
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass17, true, subscriberMethodArray17));
        // Among the indexed classes, only this one subscribes to SpeechStartEvent and
        // SpeechEndEvent.
        Class objClass18 = SpeechSource.class;
        SubscriberMethodInfo[] subscriberMethodArray18 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", PlaybackRequestEvent.class),
            new SubscriberMethodInfo("on", SpeechStartEvent.class),
            new SubscriberMethodInfo("on", SpeechEndEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass18, true, subscriberMethodArray18));
        Class objClass19 = ClientEventHandler.class;
        // The first three entries are sticky with POSTING delivery. DirectiveFinishedEvent is also
        // handled by NotificationHelper and SpeechDirectiveHandler, and DirectiveFailedEvent by
        // NotificationHelper and FocusHandler.
        SubscriberMethodInfo[] subscriberMethodArray19 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", AudioFocusEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("on", DirectiveFinishedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("on", DirectiveFailedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("on", EventBuilder.class),
            new SubscriberMethodInfo("on", AudioPlaybackChangedEvent.class),
            new SubscriberMethodInfo("on", NetworkPolicyEvent.class),
            new SubscriberMethodInfo("on", CapabilityEvent.class),
            new SubscriberMethodInfo("on", TokenEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass19, true, subscriberMethodArray19));
        Class objClass20 = SpeechEventHandler.class;
        SubscriberMethodInfo[] subscriberMethodArray20 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", ExpectSpeechEvent.class),
            new SubscriberMethodInfo("on", StopCaptureEvent.class),
            new SubscriberMethodInfo("on", RecognizeEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass20, true, subscriberMethodArray20));
        Class objClass21 = RequestEventHandler.class;
        // StopCaptureEvent reaches this class and SpeechEventHandler; ErrorEvent reaches this
        // class and SystemCapabilityAgent.
        SubscriberMethodInfo[] subscriberMethodArray21 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", RequestStartedEvent.class),
            new SubscriberMethodInfo("on", RequestFinishedEvent.class),
            new SubscriberMethodInfo("on", ResponseStartedEvent.class),
            new SubscriberMethodInfo("on", DialogFinishedEvent.class),
            new SubscriberMethodInfo("on", DialogStoppedEvent.class),
            new SubscriberMethodInfo("on", ErrorEvent.class),
            new SubscriberMethodInfo("on", ResponseEvent.class),
            new SubscriberMethodInfo("on", StopCaptureEvent.class),
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass21, true, subscriberMethodArray21));
        Class objClass22 = AudioPlaybackController.class;
        SubscriberMethodInfo[] subscriberMethodArray22 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", AudioPlaybackChangedEvent.class),
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass22, true, subscriberMethodArray22));
        // Each of the six audio and listening request events in this list is indexed only for this
        // class, so among indexed subscribers only AlexaServiceImpl instances react to them.
        Class objClass23 = AlexaServiceImpl.class;
        SubscriberMethodInfo[] subscriberMethodArray23 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", StartListeningEvent.class),
            new SubscriberMethodInfo("on", StopListeningEvent.class),
            new SubscriberMethodInfo("on", ResumeAudioEvent.class),
            new SubscriberMethodInfo("on", PauseAudioEvent.class),
            new SubscriberMethodInfo("on", StopAudioEvent.class),
            new SubscriberMethodInfo("on", SuspendAudioEvent.class),
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass23, true, subscriberMethodArray23));
        Class objClass24 = UserSpeechVolumeHandler.class;
        SubscriberMethodInfo[] subscriberMethodArray24 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", UserSpeechVolumeChangedEvent.class),
            new SubscriberMethodInfo("on", ListenerError.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass24, true, subscriberMethodArray24));
        // Intents posted on the bus reach both this agent and NotificationHelper.
        Class objClass25 = AlertsCapabilityAgent.class;
        SubscriberMethodInfo[] subscriberMethodArray25 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", Intent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass25, true, subscriberMethodArray25));
        Class objClass26 = ProcessMessageHandler.class;
        // Each directive lifecycle event goes to its own named method, so these three names must
        // match the declarations in ProcessMessageHandler.
        SubscriberMethodInfo[] subscriberMethodArray26 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onPreprocessMessageEvent", DirectiveStarted.class),
            new SubscriberMethodInfo("onProcessMessageEvent", DirectiveRunning.class),
            new SubscriberMethodInfo("onCancelMessageEvent", DirectiveCancelled.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass26, true, subscriberMethodArray26));
        Class objClass27 = HttpClientManager.class;
        SubscriberMethodInfo[] subscriberMethodArray27 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", HttpEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass27, true, subscriberMethodArray27));
        // This is the only entry named onAudioPlaybackChangedEvent. A registered DialogController
        // gets every AudioPlaybackChangedEvent along with the four other subscribers of that type.
        Class objClass28 = DialogController.class;
        SubscriberMethodInfo[] subscriberMethodArray28 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onAudioPlaybackChangedEvent", AudioPlaybackChangedEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass28, true, subscriberMethodArray28));
        Class objClass29 = FocusHandler.class;
        SubscriberMethodInfo[] subscriberMethodArray29 =  new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("on", DirectiveFailedEvent.class)
        };
        EventBusIndex.register(new SimpleSubscriberInfo(objClass29, true, subscriberMethodArray29));
    }

    /**
     * The entry is keyed by getSubscriberClass, which is the class EventBus passes to
     * getSubscriberInfo when it searches for handlers.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        EventBusIndex.subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> requestObjectClass) {
        // Any class without an entry, including a subclass of an indexed class, gets null here.
        // EventBus then scans that class's methods by reflection instead.
        SubscriberInfo info = subscriberInfos.get(requestObjectClass);
        if (null != info) {
            return info;
        }
        return null;
    }
}
