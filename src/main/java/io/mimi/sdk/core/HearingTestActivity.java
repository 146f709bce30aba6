/*
 * Appends a "&flowContext=hearing_test" suffix to the URL built by HearingTestActivity2; buildUrl
 * is final, so subclasses cannot change it.
 */
package io.mimi.sdk.core;

import android.os.Bundle;

public abstract class HearingTestActivity extends HearingTestActivity2 {
    @Override
    final String buildUrl() {
        return super.buildUrl() + "&flowContext=hearing_test";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
