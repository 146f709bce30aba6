/*
 * Checks and requests Android runtime permissions for storage, location and audio recording. Each
 * group is a fixed permission array with its own request code: 170, 171 or 172. The request helper
 * may show a rationale toast before asking. checkPermissionResults matches the result callback
 * against the same code and array.
 */
package com.rentenia.dash.lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.rentenia.dash.lib.R;

public final class PermissionUtils {
    public static final String[] STORAGE_PERMISSIONS
            = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] LOCATION_PERMISSIONS
            = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] RECORD_AUDIO_PERMISSIONS
            = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * Runtime permission prompts exist from API level 23.
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean hasStoragePermissions(final Context context) {
        return hasPermissions(context, STORAGE_PERMISSIONS);
    }

    public static boolean hasLocationPermission(final Context context) {
        return hasPermissions(context, LOCATION_PERMISSIONS);
    }

    public static boolean hasRecordAudioPermission(final Context context) {
        return hasPermissions(context, RECORD_AUDIO_PERMISSIONS);
    }

    public static void requestStoragePermissions(final Activity activity) {
        requestPermissions(activity, STORAGE_PERMISSIONS, R.string.permission_storage_denied, 170);
    }

    /**
     * Passing -1 as message disables the rationale toast, since only positive resource ids are
     * shown.
     */
    public static void requestLocationPermission(final Activity activity) {
        requestPermissions(activity, LOCATION_PERMISSIONS, -1, 171);
    }

    public static void requestRecordAudioPermission(final Activity activity) {
        requestPermissions(activity, RECORD_AUDIO_PERMISSIONS, -1, 172);
    }

    private static void requestPermissions(Activity activity, String[] permissions, int message, int requestCode) {
        // Starts true and is AND-ed per permission, so the toast appears only when every
        // permission in the group wants a rationale.
        boolean shouldShowRationale = true;

        for (String permission : permissions) {
            shouldShowRationale &= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        if (shouldShowRationale && message > 0) {
            Toast.makeText((Context) activity, (CharSequence) activity.getString(message), Toast.LENGTH_LONG).show();
        }
        // The request is made whether or not the toast was shown.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission: permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }


        return true;
    }

    public static boolean handleRecordAudioResult(int requestCode, String[] permissions, int[] grantResults) {
        return checkPermissionResults(172, RECORD_AUDIO_PERMISSIONS, requestCode, permissions, grantResults);
    }

    /**
     * Example: code 172 with permissions {RECORD_AUDIO} and results {PERMISSION_GRANTED} gives
     * true. The same with results {PERMISSION_DENIED}, with empty arrays, or with code 170 gives
     * false.
     */
    private static boolean checkPermissionResults(int typeId, String[] permissions, int requestCode, String[] allPermissions, int[] grantResults) {
        if (requestCode == typeId && allPermissions.length >= permissions.length && grantResults.length >= permissions.length) {

            for (String permission : permissions) {
                boolean granted = false;

                for (int i = 0; i < allPermissions.length; ++i) {
                    // Only the first occurrence of a permission counts; a permission that never
                    // appears leaves granted false.
                    if (allPermissions[i].equals(permission)) {
                        int result = grantResults[i];
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            granted = true;
                        }
                        break;
                    }
                }
                if (!granted) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Callback whose parameters match the code and arrays that checkPermissionResults expects.
     */
    public interface OnRuntimePermissionResultListener {
        void onRuntimePermissionRequestResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
