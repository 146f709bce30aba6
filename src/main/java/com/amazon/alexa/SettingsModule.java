/*
 * Opens the SharedPreferences file named "AlexaServiceSettings" in private mode, so only this app
 * can read it.
 */
package com.amazon.alexa;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Singleton;

public class SettingsModule {
    @Singleton
    SharedPreferences provideSharedPreferences(Context context) {
        return context.getSharedPreferences("AlexaServiceSettings", Context.MODE_PRIVATE);
    }

}
