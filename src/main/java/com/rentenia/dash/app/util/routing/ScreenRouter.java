/*
 * Contract for turning one screen name into another screen name.
 */
package com.rentenia.dash.app.util.routing;

public interface ScreenRouter {
    String resolveScreen(String screen);
}
