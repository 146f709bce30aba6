/*
 * Appends a "&flowContext=profile" suffix to the URL built by HearingTestActivity2; buildUrl is
 * final, so subclasses cannot replace it.
 */
package io.mimi.sdk.core;

import android.os.Bundle;

public abstract class ProfileActivity extends HearingTestActivity2 {

    @Override
    final String buildUrl() {
        return super.buildUrl() + "&flowContext=profile";
    }

   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
   }
}
