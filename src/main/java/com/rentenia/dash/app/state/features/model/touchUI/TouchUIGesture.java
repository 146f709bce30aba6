/*
 * Binds one touch gesture to the action it triggers, as read from a JSON object with "gesture" and
 * "action" keys. Both enums have UNKNOWN as the value the companion deserializers return for
 * unrecognised input. A key that is absent leaves its field null instead.
 */
package com.rentenia.dash.app.state.features.model.touchUI;

import com.google.gson.annotations.SerializedName;

public class TouchUIGesture {
    /**
     * These fields have no default value, so either getter can return null when its key is missing
     * from the JSON.
     */
    @SerializedName("gesture") private GestureType gestureType;
    @SerializedName("action")  private ActionType  actionType;

    public TouchUIGesture() {}

    @Override public String toString() {
        return "TouchUIGesture (" + gestureType + " : " + actionType + ")";
    }

    public GestureType getGestureType() {
        return gestureType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * The deserializers map strings through explicit switches rather than by constant name, so
     * renaming or reordering constants here does not change how JSON is parsed.
     */
    public enum GestureType {
        UNKNOWN,
        TAP,
        DOUBLE_TAP,
        TRIPLE_TAP,
        SWIPE,
        HOLD,
        LONG_HOLD,
        DOUBLE_TAP_HOLD,
        TRIPLE_TAP_HOLD,
    }

    public enum ActionType {
        UNKNOWN,

        AT_ON_OFF,
        AT_ON_OFF_WS,
        CURRENT_TIME,
        ENTERING_MENU,
        SELECT,
        REJECT,

        NEXT,
        PREV,

        EXIT_MENU,
        ACTIVITY_FEEDBACK,
        CONFIRM_END_ACTIVITY,
        CONNECT,
        DISCONNECT,

        VOLUME_UP_DOWN,
        FAST_FORWARD,
        REWIND,

        ENTER_EXIT_MENU,
        NEXT_PREVIOUS,
        SELECT_ITEM,
    }
}
