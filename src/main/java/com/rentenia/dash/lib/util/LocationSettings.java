/*
 * Checks whether the device's location setting is on, and offers a dialog that takes the user to
 * the system location settings.
 */
package com.rentenia.dash.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.rentenia.dash.lib.R;

public class LocationSettings {

    public static boolean isLocationEnabled(Context context) {
        // Before Android M this reports enabled without reading the setting.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isLocationModeOn(context);
    }

    @SuppressWarnings("deprecation")
    static boolean isLocationModeOn(Context context) {
        boolean originalModeOn;
        try {
            // Any mode other than LOCATION_MODE_OFF counts as on.
            originalModeOn = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException error) {
            timber.log.Timber.e(error, "cannot read if location service is active");
            // When the setting cannot be read, location is assumed on and a long toast reports the
            // state as unknown, so callers need a thread that can show a Toast.
            originalModeOn = true;
            Toast.makeText(context, R.string.permission_location_service_state_unknown, Toast.LENGTH_LONG).show();
        }
        return originalModeOn;
    }

    public static void showLocationDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setMessage(context.getResources().getString(R.string.dialog_message_locationservices))
                .setPositiveButton(context.getString(R.string.util_location_dialog_yes), (dialog, which) -> {
                    dialog.dismiss();
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .setNegativeButton(context.getString(R.string.util_location_dialog_no), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
