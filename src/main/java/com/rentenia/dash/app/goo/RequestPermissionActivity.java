package com.rentenia.dash.app.goo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AppCompatActivity;

import rx.functions.Action3;

import timber.log.Timber;

import java.util.Arrays;

/**
 * Activity that requests runtime permissions and forwards the grant results to a result receiver.
 */
public class RequestPermissionActivity extends AppCompatActivity {

    /**
     * Set in onCreate. Every reply goes through it, and it is cleared in onDestroy.
     */
    private ResultReceiver resultReceiver;
    /**
     * Kept so that results for other requests are ignored and each reply is tagged with this code.
     */
    private int requestCode;


    /**
     * Creates a data intent to start this activity.
     *
     * @param context     The context to use.
     * @param requestCode The request code to use.
     * @param permissions The permissions to request.
     * @param callback    Callback for responding to the result containing the request code, the permissions array
     *                    and the grant results array.
     * @return The data intent to start this activity with.
     */
    public static Intent createRequestIntent(Context context, int requestCode, String[] permissions,
                                             Action3<Integer, String[], int[]> callback) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service, start this
        // activity.
        return new Intent(context, RequestPermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("requestCode", requestCode)
                .putExtra("permissions", permissions)
                .putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // The receiver's resultCode is the request code, not a grant result.
                        callback.call(resultCode,
                                resultData.getStringArray("permissions"),
                                resultData.getIntArray("grantResults"));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check data intent
        Intent data = getIntent();
        if (data == null) {
            finish();
            return;
        }

        // Check result receiver
        resultReceiver = data.getParcelableExtra("receiver");
        if (resultReceiver == null) {
            Timber.e("The result receiver is missing");
            finish();
            return;
        }

        // The launching intent must carry a permissions array, because hasAllPermissions iterates
        // it without a null check.
        String[] permissions = data.getStringArrayExtra("permissions");
        // 1234 is used when the launching intent has no request code.
        requestCode = data.getIntExtra("requestCode", 1234);

        if (savedInstanceState != null) {
            // The request from the earlier instance is still pending; its result arrives in
            // onRequestPermissionsResult.
        } else if (hasAllPermissions(permissions)) {
            // Return immediately if all permissions are already granted
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            sendResult(permissions, grantResults);
        } else {
            // Request permissions
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * An empty array counts as all granted, so it is answered at once with empty arrays.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with a different request code are ignored, and the activity stays open.
        if (requestCode == this.requestCode) {
            sendResult(permissions, grantResults);
        }
    }

    /**
     * Finishes after sending, so each launch delivers one reply.
     */
    private void sendResult(String[] permissions, int[] grantResults) {
        Bundle data = new Bundle();
        data.putStringArray("permissions", permissions);
        data.putIntArray("grantResults", grantResults);
        resultReceiver.send(requestCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultReceiver = null;
    }
}
