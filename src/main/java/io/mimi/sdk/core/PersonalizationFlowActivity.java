/*
 * Gives the inherited hearing-test screen its own layout. onCreate inflates it after
 * super.onCreate, and createRootLayout returns the webview container, which is null until then.
 * Any action bar gets a close icon as its up button.
 */
package io.mimi.sdk.core;

import android.os.Bundle;
import android.widget.RelativeLayout;

import io.mimi.sdk.R;

public class PersonalizationFlowActivity extends HearingTestActivity {
    private RelativeLayout layout;

    @Override
    public RelativeLayout createRootLayout() {
        return this.layout;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_personalization_flow);
        this.layout = (RelativeLayout)this.findViewById(R.id.webview_layout);
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
            this.getActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }
}
