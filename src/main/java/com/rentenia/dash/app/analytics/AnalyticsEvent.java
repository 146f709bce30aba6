/*
 * Base type for analytics events: each event carries a fixed name string, set once by its
 * constructor and read through getName. The public string constants list the event names, but the
 * subclasses shown pass the same literals straight to the constructor instead of referencing these
 * constants. The nested Name class and its static instance have no members and serve only as a
 * holder. The marker constructor takes a kotlin.jvm.internal.DefaultConstructorMarker, which
 * callers pass as null, and simply delegates to the protected one.
 */
package com.rentenia.dash.app.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AnalyticsEvent {

    /**
     * Sole instance of the member-less Name class; because its no-argument constructor is private,
     * other code can create one only through the marker constructor.
     */
    public static final Name Name = new Name();

    /**
     * Each value is the exact string that event instances report through getName, so editing one
     * here does not change subclasses that repeat the literal; for example EntersName passes
     * entersName, matching PROFILE_ENTERS_NAME.
     */
    public static final String APP_OPEN = "appOpen";

    public static final String TOTAL_ACTIVITIES = "totalNumberOfActivities";

    public static final String APP_RESUMED = "appResumed";

    public static final String SYNCED_ACTIVITIES = "syncedActivities";

    public static final String APP_UPDATED_ACTIVITY_STATE = "appUpdatedActivityState";

    public static final String RECEIVED_FIRMWARE_UPDATE_NOTIFICATION = "receivedFirmwareUpdateNotification";

    public static final String RECEIVED_ACTIVITY_STATE_UPDATE = "receivedActivityStateUpdate";

    public static final String CONNECTION_STATE_CHANGE = "connectionStateChange";

    public static final String APP_CHANGED_MIMI_CONFIGURATION = "appChangedMimiConfiguration";

    public static final String RECEIVED_UPDATE_MIMI_CONFIGURATION = "receivedUpdateOfMimiConfiguration";

    public static final String MIMI_SDK_SENDS_EMPTY_COEFFIECIENTS = "mimiSdkSendsEmptyCoeffiecients";

    public static final String APP_CHANGED_MIMI_COEFFIECIENT = "appChangedMimiCoefficient";

    public static final String APP_CHANGED_AUDIO = "appChangedAudioSettings";

    public static final String RECEIVED_AUDIO_UPDATE = "receivedUpdateOfAudioSettings";

    public static final String RECEIVED_UPDATE_OF_FEATURE = "receivedUpdateOfFeature";

    public static final String HANDLE_3RD_PARTY_APP = "handle3rdPartyApp";

    public static final String EXT_ASSIST_RECEIVED_CONFIG = "receivedExternalAssistantConfiguration";

    public static final String EXT_ASSIST_RECEIVED_ACTION = "receivedExternalAssistantAction";

    public static final String AVS_REQUEST_ERROR = "avsRequestDidFailWithError";

    public static final String SHORTCUT_ACTION_DEFINED = "shortcutActionDefined";

    public static final String SHORTCUT_ACTION_RECEIVED = "receivedShortcutAction";

    public static final String AVS_REQUEST_SENT = "avsRequestSent";

    public static final String CONNECT = "connect";

    public static final String DISCONNECT = "disconnect";

    public static final String ENTER_ACTIVITY_REVIEW_SECTION = "enterActivityReviewSection";

    public static final String ENTER_ACTIVITY_REVIEW_REPORT = "enterActivityReviewReport";

    public static final String DISMISS_TILE_ON_HOME = "dismissTileOnHome";

    public static final String TILE_ACTION_ON_DETAIL = "tileActionOnDetail";

    public static final String OPEN_TILE_ON_HOME = "openTileOnHome";

    public static final String OPEN_TILE_ON_SERVICE = "openTileOnService";

    public static final String PROFILE_ENTERS_NAME = "entersName";

    public static final String PROFILE_SET_PICTURE = "setupProfilePicture";

    public static final String PROFILE_ENTERS_BIRTHDAY = "entersBirthday";

    public static final String PROFILE_UPDATES_GENDER = "updatesGender";

    public static final String PROFILE_ENTERS_HEIGHT = "entersHeight";

    public static final String PROFILE_ENTERS_WEIGHT = "entersWeight";

    /**
     * The constant name and its value differ in form: the value is enterStepLength, and
     * EntersStepLength passes that same value.
     */
    public static final String PROFILE_ENTERS_STEP_LENGTH = "enterStepLength";

    public static final String DEMO_SELECTED_STARTUP = "demoDashSelectedOnStartup";

    public static final String PROFILE_ENTERS_EMAIL = "entersEMail";

    public static final String RECEIVED_CALIB_STATE = "receivedCalibrationState";

    public static final String PTR_TO_SYNC_ACTIVITIES = "pullToRefreshToSyncActivities";

    public static final String PERFORMED_CALIBRATION = "performedCalibration";

    public static final String USER_OPEN_FIRMWARE_UPDATE_NOTIFICATION = "userOpenFirmwareUpdateNotification";

    public static final String USER_OPEN_TILE_NOTIFICATION = "userOpenTileNotification";

    public static final String USER_OPEN_CAMPAIGN_NOTIFICATION = "userOpenCampaignNotification";

    public static final String USER_ENTERS_MIMI_HEARING_TEST = "userEntersMimiHearingTest";

    public static final String USER_ENTERS_MIMI_PROFILE = "userEntersMimiProfile";

    public static final String SERVICE_ENTERS_TUTORIAL_VIDS = "userEntersTutorialVideos";

    public static final String SERVICE_ENTERS_TILES_LIST = "userEntersTileList";

    public static final String SERVICE_ENTERS_RATE_APP = "userEntersRateTheApp";

    public static final String SERVICE_ENTERS_OPEN_SOURCE = "userEntersOpenSourceLicences";

    public static final String SERVICE_ENTERS_LEGAL = "userEntersLegalNotices";

    public static final String SERVICE_ENTERS_PRIVACY = "userEntersPrivacyPolicy";

    public static final String SERVICE_ENTERS_TOS = "userEntersTermsOfService";

    public static final String SERVICE_ENTERS_ABOUT_MY_DEVICE = "userEntersAboutMyDevice";

    public static final String SERVICE_ENTERS_MANUAL = "userEntersUserManual";

    public static final String SERVICE_ENTERS_TICKET_CENTER = "userEntersTicketCenter";

    public static final String TIME_SPENT_ON_SCREEN = "timeSpentOnScreen";

    public static final String USER_ENTERED_EMAIL_IN_REG = "userEntersEMailRegistration";

    public static final String USER_CLOSED_EMAIL_REG = "userClosesEMailRegistration";

    public static final String USER_TOGGLES_FEATURE = "userTooglesFeature";
    /**
     * Marked transient, so Java serialization of an event leaves the name out.
     */
    private final transient String name;

    /**
     * Subclasses pass their name here or through the marker constructor with super(name, null).
     */
    protected AnalyticsEvent(final String name) {
        this.name = name;
    }

    /**
     * Public entry that subclasses call with a null marker; the marker is ignored, so the result
     * is the same as with the protected constructor.
     */
    public AnalyticsEvent(final String name, final DefaultConstructorMarker marker) {
        this(name);
    }

    /**
     * Final, so subclasses cannot change how the name is reported; it returns whatever string the
     * constructor received, null included.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Has no state or methods; the static Name field above is the only instance created here.
     */
    public static final class Name {

        private Name() {
        }

        /**
         * Ignores the marker and delegates to the private constructor, which lets code outside the
         * class create an instance.
         */
        public Name(final DefaultConstructorMarker marker) {
            this();
        }

    }

}
