/*
 * Holds one touch context and the gesture-to-action bindings that apply in it, as Gson reads them
 * from a JSON object with "context" and "gestures" keys. TouchUIContextTypeDeserializer decodes
 * the context string into the enum below.
 */
package com.rentenia.dash.app.state.features.model.touchUI;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TouchUIContext {

    @SerializedName("context") private TouchUIContextType contextType;
    @SerializedName("gestures") private List<TouchUIGesture> gestures;

    public TouchUIContext() {
        // Gson calls this no-arg constructor and then sets only the keys present, so a JSON object
        // without "gestures" leaves this empty list instead of null.
        this.gestures = new ArrayList<>();
    }

    @Override public String toString() {
        return "TouchUIContext (" + contextType + " : [" + gestures + "]";
    }

    public TouchUIContextType getContextType() {
        return contextType;
    }

    /**
     * Callers get a read-only view: they cannot add or remove bindings, but the view still
     * reflects the backing list.
     */
    public List<TouchUIGesture> getGestures() {
        return Collections.unmodifiableList(gestures);
    }

    public enum TouchUIContextType {
        UNKNOWN,
        NO_CONTEXT,

        ACTIVITY_MENU,
        DURING_ACTIVITY,

        CONNECTION,

        INTERNAL_MUSIC_PLAYER,
        INTERNAL_MUSIC_PLAYER_MENU,

        EXTERNAL_MUSIC_PLAYER,

        CALL_HANDLING,

        RIGHT_DASH_ONLY,

        MUSIC_PLAYER_MENU,

        CONNECTED,
    }
}
