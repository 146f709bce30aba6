/*
 * Decides which setup-wizard screen follows the insertion or locations screen. The choice depends
 * on location permission, the device location setting and, on Korean-locale devices, a privacy
 * acknowledgement flag. The constructor fixes the locale check once. For Korean devices it also
 * subscribes to the acknowledgement observable. resolveScreen reads that flag and makes fresh
 * location checks on every call, and it throws for any other screen name.
 */
package com.rentenia.dash.app.util.routing;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.rentenia.dash.app.state.PrivacyStatementAckInformer;
import com.rentenia.dash.lib.util.PermissionUtils;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.util.LocationSettings;

import rx.functions.Action1;

import java.util.Locale;

public final class WizardScreenRouter implements ScreenRouter {

    private final boolean isKorean;
    /**
     * On Korean devices this stays false until the observable emits its first non-null value, and
     * take(1) keeps only that first value.
     */
    private boolean privacyAcknowledged;
    private final Context context;

    public WizardScreenRouter(Context context, Locale deviceLocale, PrivacyStatementAckInformer privacyAckInformer) {
        this.context = context;
        // Country and language must both match Locale.KOREA, so Korean language with another
        // country counts as non-Korean.
        isKorean = (Intrinsics.areEqual(deviceLocale.getCountry(), Locale.KOREA.getCountry()) && Intrinsics.areEqual(deviceLocale.getLanguage(), Locale.KOREA.getLanguage()));
        if (isKorean) {
            privacyAckInformer.getPrivacyStatementAcknowledgedObservable()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .take(1)
                .subscribe(
                    new Action1()
                    {
                        @Override
                        public void call(Object it)
                        {
                            privacyAcknowledged = (Boolean) it;
                        }
                    }
                );
        } else {
            privacyAcknowledged = true;
        }
    }

    private boolean getCanUseLocation() {
        return PermissionUtils.hasLocationPermission(context) && LocationSettings.isLocationEnabled(context);
    }

    @Override
    public String resolveScreen(String currentScreen) {
        String str;
        switch (currentScreen) {
            case "wizard insertion":
            case "wizard locations":
                // Location comes first: with no permission or location off the result is "wizard
                // locations" even when privacy is acknowledged. Otherwise an unacknowledged Korean
                // device gets "korean checkbox" and everyone else gets "wizard bluetooth".
                str = !getCanUseLocation() ? "wizard locations" : !privacyAcknowledged ? "korean checkbox" : "wizard bluetooth";
                break;
            default:
                // A null name throws NullPointerException from the string switch, before this line
                // is reached.
                throw new IllegalArgumentException("Provided screen is not designed to use this class");
        }
        return str;
    }



}
