/*
 * Converts the "gesture" string of a binding into TouchUIGesture.GestureType for Gson.
 * Non-primitive elements and unrecognised names return UNKNOWN instead of an error.
 */
package com.rentenia.dash.app.state.features.model.touchUI;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class TouchUIGestureTypeDeserializer implements JsonDeserializer<TouchUIGesture.GestureType> {
    @Override
    public TouchUIGesture.GestureType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A JSON object, array or JSON null cannot name a gesture, so it maps to UNKNOWN before
        // getAsString is called.
        if (json == null || !json.isJsonPrimitive()) {
            return TouchUIGesture.GestureType.UNKNOWN;
        }
        String value = json.getAsString();
        if (value == null) {
            return TouchUIGesture.GestureType.UNKNOWN;
        }
        // Comparison is exact and case-sensitive: "DoubleTapHold" gives DOUBLE_TAP_HOLD, while
        // "double_tap_hold" and "doubleTapHold" both give UNKNOWN.
        switch (value) {
            case "Tap":
                return TouchUIGesture.GestureType.TAP;
            case "DoubleTap":
                return TouchUIGesture.GestureType.DOUBLE_TAP;
            case "TripleTap":
                return TouchUIGesture.GestureType.TRIPLE_TAP;
            case "Swipe":
                return TouchUIGesture.GestureType.SWIPE;
            case "Hold":
                return TouchUIGesture.GestureType.HOLD;
            case "LongHold":
                return TouchUIGesture.GestureType.LONG_HOLD;
            case "DoubleTapHold":
                return TouchUIGesture.GestureType.DOUBLE_TAP_HOLD;
            case "TripleTapHold":
                return TouchUIGesture.GestureType.TRIPLE_TAP_HOLD;
            // No case maps to UNKNOWN by name, so any gesture name the switch lacks ends up here.
            default:
                return TouchUIGesture.GestureType.UNKNOWN;
        }
    }
}
