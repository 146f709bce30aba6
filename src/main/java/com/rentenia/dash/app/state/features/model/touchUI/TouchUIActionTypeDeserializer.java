/*
 * Maps the string in a gesture binding's "action" JSON field onto TouchUIGesture.ActionType for
 * Gson. It returns UNKNOWN for input it cannot map instead of raising an error. As a
 * JsonDeserializer it takes effect only once registered with a GsonBuilder as the adapter for
 * ActionType.
 */
package com.rentenia.dash.app.state.features.model.touchUI;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class TouchUIActionTypeDeserializer implements JsonDeserializer<TouchUIGesture.ActionType> {
    @Override
    public TouchUIGesture.ActionType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A JSON object, array or JSON null is not a primitive, so it yields UNKNOWN rather than
        // an exception, and one malformed entry does not stop the rest of the feature from
        // parsing.
        if (json == null || !json.isJsonPrimitive()) {
            return TouchUIGesture.ActionType.UNKNOWN;
        }
        // getAsString also accepts numbers and booleans, so a value such as 5 becomes "5" and
        // falls through to the default case.
        String value = json.getAsString();
        if (value == null) {
            return TouchUIGesture.ActionType.UNKNOWN;
        }
        // Matching is exact and case-sensitive: "Select" gives SELECT but "select" gives UNKNOWN.
        // The keys are not always the constant names written in PascalCase; for example "NextPrev"
        // maps to NEXT_PREVIOUS.
        switch (value) {
            case "ATOnOff":
                return TouchUIGesture.ActionType.AT_ON_OFF;
            case "ATOnOffWS":
                return TouchUIGesture.ActionType.AT_ON_OFF_WS;
            case "CurrentTime":
                return TouchUIGesture.ActionType.CURRENT_TIME;
            case "EnteringMenu":
                return TouchUIGesture.ActionType.ENTERING_MENU;
            case "Select":
                return TouchUIGesture.ActionType.SELECT;
            case "Reject":
                return TouchUIGesture.ActionType.REJECT;
            case "Next":
                return TouchUIGesture.ActionType.NEXT;
            case "Prev":
                return TouchUIGesture.ActionType.PREV;
            case "ExitMenu":
                return TouchUIGesture.ActionType.EXIT_MENU;
            case "ActivityFeedback":
                return TouchUIGesture.ActionType.ACTIVITY_FEEDBACK;
            case "ConfirmEndActivity":
                return TouchUIGesture.ActionType.CONFIRM_END_ACTIVITY;
            case "Connect":
                return TouchUIGesture.ActionType.CONNECT;
            case "Disconnect":
                return TouchUIGesture.ActionType.DISCONNECT;
            case "VolumeUpDown":
                return TouchUIGesture.ActionType.VOLUME_UP_DOWN;
            case "FastForward":
                return TouchUIGesture.ActionType.FAST_FORWARD;
            case "Rewind":
                return TouchUIGesture.ActionType.REWIND;
            case "EnterExitMenu":
                return TouchUIGesture.ActionType.ENTER_EXIT_MENU;
            case "NextPrev":
                return TouchUIGesture.ActionType.NEXT_PREVIOUS;
            case "SelectItem":
                return TouchUIGesture.ActionType.SELECT_ITEM;
            // No case maps to UNKNOWN by name, so any action string not listed above, including
            // new ones, decodes as UNKNOWN until a case is added here.
            default:
                return TouchUIGesture.ActionType.UNKNOWN;
        }
    }
}
