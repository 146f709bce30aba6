/*
 * Decodes the "context" string of a touch context into TouchUIContext.TouchUIContextType for Gson.
 * It follows the same shape as the action and gesture deserializers: non-string input and
 * unrecognised text become UNKNOWN rather than an error.
 */
package com.rentenia.dash.app.state.features.model.touchUI;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class TouchUIContextTypeDeserializer implements JsonDeserializer<TouchUIContext.TouchUIContextType> {
    @Override public TouchUIContext.TouchUIContextType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Objects, arrays and JSON null are not primitives, so they map to UNKNOWN here before any
        // string is read.
        if (json == null || !json.isJsonPrimitive()) {
            return TouchUIContext.TouchUIContextType.UNKNOWN;
        }
        String value = json.getAsString();
        if (value == null) {
            return TouchUIContext.TouchUIContextType.UNKNOWN;
        }
        // Keys are the enum constant names in PascalCase, compared exactly:
        // "InternalMusicPlayerMenu" gives INTERNAL_MUSIC_PLAYER_MENU, while
        // "internalMusicPlayerMenu" gives UNKNOWN.
        switch (value) {
            case "NoContext":
                return TouchUIContext.TouchUIContextType.NO_CONTEXT;

            case "ActivityMenu":
                return TouchUIContext.TouchUIContextType.ACTIVITY_MENU;
            case "DuringActivity":
                return TouchUIContext.TouchUIContextType.DURING_ACTIVITY;

            case "Connection":
                return TouchUIContext.TouchUIContextType.CONNECTION;

            case "InternalMusicPlayer":
                return TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER;
            case "InternalMusicPlayerMenu":
                return TouchUIContext.TouchUIContextType.INTERNAL_MUSIC_PLAYER_MENU;

            case "ExternalMusicPlayer":
                return TouchUIContext.TouchUIContextType.EXTERNAL_MUSIC_PLAYER;

            case "CallHandling":
                return TouchUIContext.TouchUIContextType.CALL_HANDLING;

            case "RightDashOnly":
                return TouchUIContext.TouchUIContextType.RIGHT_DASH_ONLY;

            case "MusicPlayerMenu":
                return TouchUIContext.TouchUIContextType.MUSIC_PLAYER_MENU;

            case "Connected":
                return TouchUIContext.TouchUIContextType.CONNECTED;

            // UNKNOWN is kept distinct from NO_CONTEXT. NO_CONTEXT comes only from the explicit
            // string "NoContext", whereas UNKNOWN marks any value this switch does not recognise.
            default:
                return TouchUIContext.TouchUIContextType.UNKNOWN;
        }
    }
}
