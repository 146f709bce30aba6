/*
 * Stand-in for the Zendesk SDK's resource class com.zendesk.sdk.R. The app's layouts give these views
 * the app's own ids, so each field is the app's resource number (constants, usable in @BindView).
 */
package com.zendesk.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int icon = com.rentenia.thedash.app.R.id.icon;
        public static final int image = com.rentenia.thedash.app.R.id.image;

        private id() {
        }
    }

    public static final class drawable {
        /** The camera placeholder the app's layouts already show in the same preview views. */
        public static final int ic_camera = android.R.drawable.ic_menu_camera;

        private drawable() {
        }
    }
}
