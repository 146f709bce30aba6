/*
 * Holds one navigation request in final fields: an action, a target section, optional event data
 * and an optional list of sections.
 */
package com.rentenia.dash.app.ui.navigation;

import com.rentenia.dash.app.ui.navigation.NavigationManager.Action;

import java.util.List;

public class NavigationEvent {
    public final Action action;
    public final String section;
    public final Object eventData;
    public final List<String> sections;

    /**
     * Shared constant event: a dismissal aimed at the "none" section.
     */
    static final NavigationEvent NONE =
            new NavigationEvent(Action.DISMISS, "none");

    NavigationEvent(Action action, String section) {
        this(action, section, null, null);
    }

    public NavigationEvent(Action action, String section, Object eventData) {
        this(action, section, eventData, null);
    }

    public NavigationEvent(Action action, String section, List<String> sections) {
        this(action, section, null, sections);
    }

    /**
     * Every other constructor funnels here, passing null for whatever it omits.
     */
    public NavigationEvent(Action action, String section, Object eventData, List<String> sections) {
        this.action = action;
        this.section = section;
        this.eventData = eventData;
        this.sections = sections;
    }

    /**
     * Shows action, section and event data; the sections list is left out.
     */
    @Override
    public String toString() {
        final Object data = eventData;
        return String.format("{ action=%s, section='%s', eventData=%s }", action, section, data);
    }
}
