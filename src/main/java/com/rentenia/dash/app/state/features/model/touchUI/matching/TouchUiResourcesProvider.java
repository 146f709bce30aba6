/*
 * Looks up Android string and drawable resource IDs that describe the touch controls of a left and
 * a right side. It keeps one description and icon per side-and-context pair, one description per
 * side, context and action triple, and one name and picture per gesture type. All three tables are
 * filled once, when the single enum constant is built, by a fixed run of private init methods that
 * each call one of three add helpers. After that, the public getters only read the tables. Callers
 * build a pattern from what they want to show and get back the matching resources holder, or null
 * when that combination was never registered.
 */
package com.rentenia.dash.app.state.features.model.touchUI.matching;

import com.rentenia.dash.app.state.features.model.touchUI.TouchUIContext;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIFeature;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIGesture;
import com.rentenia.dash.app.state.features.model.touchUI.resources.TouchUIActionResources;
import com.rentenia.dash.app.state.features.model.touchUI.resources.TouchUIContextResources;
import com.rentenia.dash.app.state.features.model.touchUI.resources.TouchUIGestureResources;
import com.rentenia.thedash.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * An enum with one constant gives one shared instance whose constructor the JVM runs once, during
 * class initialization, so the tables are complete before any getter can be reached.
 */
public enum TouchUiResourcesProvider {
    INSTANCE;

    /**
     * Keyed by side plus context type. A lookup with a newly built pattern only hits a stored
     * entry if TouchUIContextPattern gives equal patterns equal equals and hashCode results, as
     * HashMap requires.
     */
    private final Map<TouchUIContextPattern, TouchUIContextResources> contextResourcesMap;
    /**
     * Keyed by side, context type and action type. Its values carry only a description string and
     * no image, unlike the other two maps.
     */
    private final Map<TouchUIActionPattern, TouchUIActionResources> actionResourcesMap;
    /**
     * Keyed directly by gesture type, so every side and context shares the same gesture name and
     * picture.
     */
    private final Map<TouchUIGesture.GestureType, TouchUIGestureResources> gestureResourcesMap;

    /**
     * The maps must be created before any init call, because every init method writes into them
     * through the add helpers. If those steps were reordered, the final fields would still be null
     * and class initialization would fail with a NullPointerException.
     */
    TouchUiResourcesProvider() {
        contextResourcesMap = new HashMap<>();
        actionResourcesMap = new HashMap<>();
        gestureResourcesMap = new HashMap<>();

        // Context entries are registered per side, so a context type present on both sides, such
        // as CONNECTION, can carry a different description for each.
        initLeftContextMappings();
        initRightContextMappings();

        // Splitting the work into one method per context only aids reading, since every entry
        // lands in the same actionResourcesMap.
        initLeftNoContextActionsMappings();
        initLeftActivityMenuActionsMappings();
        initLeftDuringActivityActionsMappings();
        initLeftConnectionActionsMappings();

        // No two calls in the action groups register the same side, context and action
        // combination, so the order of these calls does not change the result. If an equal pattern
        // were added twice, HashMap.put would keep the later value.
        initRightNoContextActionsMappings();
        initRightMusicPlayerMenuActionsMappings();
        initRightConnectionActionsMappings();
        initRightConnectedActionsMappings();
        initRightInternalMusicPlayerActionsMappings();
        initRightInternalMusicPlayerMenuActionsMappings();
        initRightExternalMusicPlayerActionsMappings();
        initRightCallHandlingActionsMappings();
        initRightRightDashOnlyActionsMappings();

        // Gesture entries depend on neither side nor context, so filling them last does not
        // interact with the other two maps.
        initGestureMappings();
    }

    /**
     * Returns null when no entry matches, so callers must handle null. For example, LEFT with
     * MUSIC_PLAYER_MENU, or either side with NO_CONTEXT, is never registered as a context.
     */
    public TouchUIContextResources getMatchingContextResources(TouchUIContextPattern contextPattern) {
        return contextResourcesMap.get(contextPattern);
    }

    /**
     * The same action type resolves differently by context. SELECT gives
     * quickstart_right_dash_play_pause for RIGHT with NO_CONTEXT, quickstart_right_dash_take_call
     * for RIGHT with CALL_HANDLING, and quickstart_left_dash_confirm_end_activity for LEFT with
     * DURING_ACTIVITY. Unregistered combinations return null.
     */
    public TouchUIActionResources getMatchingActionResources(TouchUIActionPattern actionPattern) {
        return actionResourcesMap.get(actionPattern);
    }

    /**
     * Returns null for any gesture type not registered in initGestureMappings.
     */
    public TouchUIGestureResources getMatchingGestureResources(TouchUIGesture.GestureType gestureType) {
        return gestureResourcesMap.get(gestureType);
    }

    /**
     * Only three left contexts get a description and icon, so the left NO_CONTEXT actions have no
     * context entry of their own.
     */
    private void initLeftContextMappings() {
        addContextResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                R.string.quickstart_left_dash_activity_menu, R.drawable.ic_activity_menu_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.DURING_ACTIVITY,
                R.string.quickstart_left_dash_during_activity, R.drawable.ic_activity_running_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.CONNECTION,
                R.string.quickstart_left_dash_connection, R.drawable.ic_pairing_mobile_default);
    }

    /**
     * Icons are shared between contexts. MUSIC_PLAYER_MENU and INTERNAL_MUSIC_PLAYER_MENU both use
     * ic_playlist_menu_default, and EXTERNAL_MUSIC_PLAYER and CONNECTED both use
     * ic_dash_external_default. An icon therefore does not identify its context by itself.
     */
    private void initRightContextMappings() {
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.MUSIC_PLAYER_MENU,
                R.string.quickstart_right_dash_music_player_menu, R.drawable.ic_playlist_menu_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER,
                R.string.quickstart_right_dash_internal_music_player, R.drawable.ic_dash_internal_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER_MENU,
                R.string.quickstart_right_dash_internal_music_player_menu, R.drawable.ic_playlist_menu_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.EXTERNAL_MUSIC_PLAYER,
                R.string.quickstart_right_dash_external_music_player, R.drawable.ic_dash_external_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CALL_HANDLING,
                R.string.quickstart_right_dash_call_handling, R.drawable.ic_call_incoming_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTION,
                R.string.quickstart_right_dash_connection, R.drawable.ic_pairing_mobile_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTED,
                R.string.quickstart_right_dash_when_connected, R.drawable.ic_dash_external_default);
        addContextResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.RIGHT_DASH_ONLY,
                R.string.quickstart_right_dash_right_dash_only, R.drawable.ic_dash_right_default);
    }

    /**
     * None of these four action types is registered for any other left context, so looking one up
     * under another left context returns null.
     */
    private void initLeftNoContextActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.AT_ON_OFF, R.string.quickstart_left_dash_at_onoff);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.AT_ON_OFF_WS, R.string.quickstart_left_dash_at_onoffws);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.ENTERING_MENU, R.string.quickstart_left_dash_enter_activity);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.CURRENT_TIME, R.string.quickstart_left_dash_current_time);
    }

    /**
     * Single actions (NEXT, PREV, EXIT_MENU) and combined ones (NEXT_PREVIOUS, ENTER_EXIT_MENU)
     * are separate keys with separate texts. The action type carried by the caller's pattern
     * decides which text comes back.
     */
    private void initLeftActivityMenuActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_left_dash_start_activity);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                TouchUIGesture.ActionType.NEXT, R.string.quickstart_left_dash_next_activity);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                TouchUIGesture.ActionType.PREV, R.string.quickstart_left_dash_prev_activity);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                TouchUIGesture.ActionType.EXIT_MENU, R.string.quickstart_left_dash_exit_activity_menu);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                TouchUIGesture.ActionType.ENTER_EXIT_MENU, R.string.quickstart_left_dash_enter_exit_menu);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                TouchUIGesture.ActionType.NEXT_PREVIOUS, R.string.quickstart_left_dash_prev_next);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.ACTIVITY_MENU,
                TouchUIGesture.ActionType.SELECT_ITEM, R.string.quickstart_left_dash_select_item);
    }

    /**
     * SELECT and REJECT map to different texts here, quickstart_left_dash_confirm_end_activity and
     * quickstart_left_dash_end_activity, so the two action types stay distinct keys within one
     * context.
     */
    private void initLeftDuringActivityActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.DURING_ACTIVITY,
                TouchUIGesture.ActionType.ACTIVITY_FEEDBACK, R.string.quickstart_left_dash_activity_feedback);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.DURING_ACTIVITY,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_left_dash_confirm_end_activity);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.DURING_ACTIVITY,
                TouchUIGesture.ActionType.REJECT, R.string.quickstart_left_dash_end_activity);
    }

    /**
     * The left CONNECTION context has only one action entry, so every other action type there
     * returns null.
     */
    private void initLeftConnectionActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.LEFT, TouchUIContext.TouchUIContextType.CONNECTION,
                TouchUIGesture.ActionType.CONNECT, R.string.quickstart_left_dash_connect_sensors);
    }

    /**
     * quickstart_right_dash_next and quickstart_right_dash_previous are also registered for
     * INTERNAL_MUSIC_PLAYER and EXTERNAL_MUSIC_PLAYER. Editing those strings therefore changes the
     * text in all three contexts.
     */
    private void initRightNoContextActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.VOLUME_UP_DOWN, R.string.quickstart_right_dash_volume);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_play_pause);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.NEXT, R.string.quickstart_right_dash_next);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.PREV, R.string.quickstart_right_dash_previous);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.NO_CONTEXT,
                TouchUIGesture.ActionType.CONNECT, R.string.quickstart_right_dash_connect);
    }

    /**
     * quickstart_right_dash_next_prev_item is registered again under CONNECTION.
     * quickstart_right_dash_select_item is registered again under CONNECTION and
     * INTERNAL_MUSIC_PLAYER_MENU, so one string resource backs several keys.
     */
    private void initRightMusicPlayerMenuActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.MUSIC_PLAYER_MENU,
                TouchUIGesture.ActionType.ENTER_EXIT_MENU, R.string.quickstart_right_dash_enter_exit_menu);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.MUSIC_PLAYER_MENU,
                TouchUIGesture.ActionType.NEXT_PREVIOUS, R.string.quickstart_right_dash_next_prev_item);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.MUSIC_PLAYER_MENU,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_select_item);
    }

    /**
     * ENTERING_MENU maps to quickstart_right_dash_bt_settings here. Under CONNECTED and
     * EXTERNAL_MUSIC_PLAYER, the same action type maps to
     * quickstart_right_dash_enter_voice_control.
     */
    private void initRightConnectionActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTION,
                TouchUIGesture.ActionType.ENTERING_MENU, R.string.quickstart_right_dash_bt_settings);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTION,
                TouchUIGesture.ActionType.NEXT_PREVIOUS, R.string.quickstart_right_dash_next_prev_item);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTION,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_select_item);
    }

    /**
     * SELECT and REJECT share quickstart_right_dash_take_call and
     * quickstart_right_dash_reject_call with CALL_HANDLING. DISCONNECT is registered only in this
     * context.
     */
    private void initRightConnectedActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTED,
                TouchUIGesture.ActionType.ENTERING_MENU, R.string.quickstart_right_dash_enter_voice_control);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTED,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_take_call);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTED,
                TouchUIGesture.ActionType.REJECT, R.string.quickstart_right_dash_reject_call);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CONNECTED,
                TouchUIGesture.ActionType.DISCONNECT, R.string.quickstart_right_dash_disconnect_audio_system);
    }

    /**
     * FAST_FORWARD and REWIND are registered only here, so the same actions under
     * EXTERNAL_MUSIC_PLAYER return null.
     */
    private void initRightInternalMusicPlayerActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_play);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.NEXT, R.string.quickstart_right_dash_next);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.PREV, R.string.quickstart_right_dash_previous);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.FAST_FORWARD, R.string.quickstart_right_dash_fast_forward);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.REWIND, R.string.quickstart_right_dash_rewind);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.ENTERING_MENU, R.string.quickstart_right_dash_enter_playlist_menu);
    }

    /**
     * This menu registers separate NEXT and PREV keys with item texts, whereas MUSIC_PLAYER_MENU
     * registers the combined NEXT_PREVIOUS key instead.
     */
    private void initRightInternalMusicPlayerMenuActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER_MENU,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_select_item);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER_MENU,
                TouchUIGesture.ActionType.NEXT, R.string.quickstart_right_dash_next_item);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER_MENU,
                TouchUIGesture.ActionType.PREV, R.string.quickstart_right_dash_previous_item);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER_MENU,
                TouchUIGesture.ActionType.EXIT_MENU, R.string.quickstart_right_dash_exit_menu);
    }

    /**
     * CONNECT here maps to quickstart_right_dash_connect_classic, not to the
     * quickstart_right_dash_connect text used for NO_CONTEXT.
     */
    private void initRightExternalMusicPlayerActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.EXTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.CONNECT, R.string.quickstart_right_dash_connect_classic);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.EXTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_play);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.EXTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.NEXT, R.string.quickstart_right_dash_next);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.EXTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.PREV, R.string.quickstart_right_dash_previous);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.EXTERNAL_MUSIC_PLAYER,
                TouchUIGesture.ActionType.ENTERING_MENU, R.string.quickstart_right_dash_enter_voice_control);
    }

    /**
     * Only SELECT and REJECT are registered for CALL_HANDLING, so any other action type in this
     * context returns null.
     */
    private void initRightCallHandlingActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CALL_HANDLING,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_take_call);
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.CALL_HANDLING,
                TouchUIGesture.ActionType.REJECT, R.string.quickstart_right_dash_reject_call);
    }

    /**
     * RIGHT_DASH_ONLY has a single entry, for SELECT.
     */
    private void initRightRightDashOnlyActionsMappings() {
        addActionResourcesMapping(TouchUIFeature.TouchUISide.RIGHT, TouchUIContext.TouchUIContextType.RIGHT_DASH_ONLY,
                TouchUIGesture.ActionType.SELECT, R.string.quickstart_right_dash_enter_standalone);
    }

    /**
     * HOLD and LONG_HOLD share the drawable gesture_hold and differ only in their name string, so
     * only the name resource tells them apart.
     */
    private void initGestureMappings() {
        addGestureResourcesMapping(TouchUIGesture.GestureType.TAP,
                R.string.touchgesture_tap, R.drawable.gesture_tap);
        addGestureResourcesMapping(TouchUIGesture.GestureType.DOUBLE_TAP,
                R.string.touchgesture_double_tap, R.drawable.gesture_doubletap);
        addGestureResourcesMapping(TouchUIGesture.GestureType.TRIPLE_TAP,
                R.string.touchgesture_triple_tap, R.drawable.gesture_tripletap);
        addGestureResourcesMapping(TouchUIGesture.GestureType.SWIPE,
                R.string.touchgesture_swipe, R.drawable.gesture_swipe);
        addGestureResourcesMapping(TouchUIGesture.GestureType.HOLD,
                R.string.touchgesture_hold, R.drawable.gesture_hold);
        addGestureResourcesMapping(TouchUIGesture.GestureType.LONG_HOLD,
                R.string.touchgesture_long_hold, R.drawable.gesture_hold);
        addGestureResourcesMapping(TouchUIGesture.GestureType.DOUBLE_TAP_HOLD,
                R.string.touchgesture_double_tap_hold, R.drawable.gesture_doubletap_hold);
        addGestureResourcesMapping(TouchUIGesture.GestureType.TRIPLE_TAP_HOLD,
                R.string.touchgesture_triple_tap_hold, R.drawable.gesture_tripletap_hold);
    }


    /**
     * Both ints are Android resource IDs and are handed straight to TouchUIContextResources;
     * nothing here checks them.
     */
    private void addContextResourcesMapping(TouchUIFeature.TouchUISide side,
                                            TouchUIContext.TouchUIContextType type,
                                            int descriptionResId,
                                            int imageResId) {
        TouchUIContextPattern pattern = new TouchUIContextPattern(side, type);
        TouchUIContextResources resources = new TouchUIContextResources(descriptionResId, imageResId);

        // put replaces any earlier value for an equal pattern instead of failing, so a repeated
        // registration silently overrides the first one.
        contextResourcesMap.put(pattern, resources);
    }

    /**
     * Follows the same scheme as addContextResourcesMapping, but adds the action type as a third
     * key part and stores only a description ID as the value.
     */
    private void addActionResourcesMapping(TouchUIFeature.TouchUISide side,
                                           TouchUIContext.TouchUIContextType type,
                                           TouchUIGesture.ActionType actionType,
                                           int descriptionResId) {
        TouchUIActionPattern pattern = new TouchUIActionPattern(side, type, actionType);
        TouchUIActionResources resources = new TouchUIActionResources(descriptionResId);

        // As with context entries, a repeated equal pattern replaces the earlier description
        // without error.
        actionResourcesMap.put(pattern, resources);
    }

    private void addGestureResourcesMapping(TouchUIGesture.GestureType gestureType,
                                            int gestureNameResId,
                                            int gestureImageResId) {
        TouchUIGestureResources resources = new TouchUIGestureResources(gestureNameResId, gestureImageResId);

        // The gesture type itself is the key, so registering the same type again replaces its
        // earlier name and image.
        gestureResourcesMap.put(gestureType, resources);
    }

}
