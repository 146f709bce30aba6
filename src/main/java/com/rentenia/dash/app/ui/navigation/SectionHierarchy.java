/*
 * Maps each known section to its parent and derives the chain of ancestors above a section.
 * getSectionPath recurses through findParent until it reaches a top-level section, whose parent is
 * null. It returns the ancestors ordered from the top down, excluding the section itself. Unknown
 * names raise a checked Exception without declaring it.
 */
package com.rentenia.dash.app.ui.navigation;

import java.util.ArrayList;
import java.util.List;

public final class SectionHierarchy {
    public static final SectionHierarchy INSTANCE = new SectionHierarchy();

    private SectionHierarchy() {

    }

    /**
     * E.g. "3d menu" has parent "head gestures", then macros, then home (top-level), giving [home,
     * macros, head gestures]; a top-level section gives an empty list.
     */
    public final List<String> getSectionPath(String str) {
        return kotlin.collections.CollectionsKt.toList((Iterable) collectAncestors(str));
    }

    /**
     * Recurses first and appends afterwards, so the highest ancestor lands at index 0; each level
     * adds one parent, so the recursion depth equals the path length.
     */
    private final List<String> collectAncestors(String str) {
        String findParent = findParent(str);
        if (findParent == null) {
            // A top-level parent ends the recursion with a new list that the callers above append
            // to.
            return (List) new ArrayList();
        }
        List<String> collectAncestors = collectAncestors(findParent);
        collectAncestors.add(findParent);
        return collectAncestors;
    }

    // Returns the parent section, or null for a top-level section.
    private final String findParent(String str) {
        // Several sections, such as the wizard and splash ones, are top-level. Every parent named
        // here must also have its own case, or the recursion reaches the default.
        switch (str) {
            case "about device":
                return "service";
            case "service":
                return "home";
            case "my chats":
                return "service";
            case "firmware change log":
                return null;
            case "korean checkbox":
                return null;
            case "rate the app":
                return "service";
            case "alexa":
                return "settings essence";
            case "wizard locations":
                return null;
            case "none":
                return null;
            case "wizard lets get started":
                return null;
            case "setup profile":
                return "service";
            case "head gestures":
                return "macros";
            case "unit settings":
                return "settings essence";
            case "my tap configuration":
                return "macros";
            case "update available":
                return null;
            case "ticket detail":
                return "my chats";
            case "macros":
                return "home";
            case "privacy policy":
                return "service";
            case "activity session review":
                return "activities home";
            case "email registration":
                return null;
            case "user manual":
                return "service";
            case "3d menu":
                return "head gestures";
            case "activities home":
                return "home";
            case "alexa_dash_controls":
                return "alexa";
            case "routines":
                return "macros";
            case "activity session delete":
                return "activity session review";
            case "education tiles list":
                return "service";
            case "education tile detail":
                return "education tiles list";
            case "analytics":
                return "settings essence";
            case "legal notices":
                return "service";
            case "sound":
                return "home";
            case "activities essence":
                return "activities home";
            case "mimi configuration":
                return "sound";
            case "ticket type selection":
                return "my chats";
            case "touch controls":
                return "macros";
            case "wizard bluetooth":
                return null;
            case "touch lock":
                return "settings essence";
            case "tutorial videos":
                return "service";
            case "open source licenses":
                return "service";
            case "contact form":
                return "my chats";
            case "ticket sent":
                return "my chats";
            case "splash":
                return null;
            case "terms of service":
                return "service";
            case "context engine":
                return "macros";
            case "profile":
                return "home";
            case "calibration":
                return "settings essence";
            case "quickstart":
                return "home";
            case "settings essence":
                return "home";
            case "wizard insertion":
                return null;
            case "home":
                return null;
            // Any name not listed, including a parent without its own case, aborts with a checked
            // Exception carrying the name, not wrapped in a RuntimeException.
            default:
                throw sneakyThrow(new Exception("Could not find parent for unknown section: " + str));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the given Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
