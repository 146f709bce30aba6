package com.rentenia.dash.app.goo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.ResultReceiver;

import rx.functions.Action3;

import timber.log.Timber;

/**
 * Activity that launches a pending intent for result and forwards the result to a result receiver.
 */
public class PendingIntentActivity extends Activity {

    /**
     * Set in onCreate from the launching intent and cleared in onDestroy. Every result path goes
     * through it.
     */
    private ResultReceiver resultReceiver;


    /**
     * Creates a data intent to start this activity.
     *
     * @param context     The context to use.
     * @param requestCode The request code to use.
     * @param intent      The intent which will be launched.
     * @param callback    Callback for responding to the result containing the request code, the result code
     *                    and the result intent.
     * @return The data intent to start this activity with.
     */
    public static Intent createResultIntent(Context context, int requestCode, PendingIntent intent,
                                            Action3<Integer, Integer, Intent> callback) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service, start this
        // activity.
        return new Intent(context, PendingIntentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("requestCode", requestCode)
                .putExtra("pendingIntent", intent)
                .putExtra("resultReceiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // The receiver's resultCode carries the request code. The activity's real
                        // result code travels in the bundle under "resultCode".
                        callback.call(resultCode,
                                resultData.getInt("resultCode"),
                                resultData.getParcelable("intent"));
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
        resultReceiver = data.getParcelableExtra("resultReceiver");
        if (resultReceiver == null) {
            Timber.e("Receiver missing");
            finish();
            return;
        }

        // Check pending intent
        PendingIntent intent = data.getParcelableExtra("pendingIntent");
        if (intent == null) {
            Timber.e("Pending intent is missing.");
            finish();
            return;
        }

        // 2345 is used when the launching intent has no request code.
        int requestCode = data.getIntExtra("requestCode", 2345);

        // On recreation the launched screen is already open and its result still arrives here.
        if (savedInstanceState != null) {
            return;
        }

        try {
            startIntentSenderForResult(intent.getIntentSender(), requestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // If the pending intent cannot be sent, the callback still gets result code 0
            // (Activity.RESULT_CANCELED) and a null intent, so the caller is always answered.
            sendResult(requestCode, 0, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        sendResult(requestCode, resultCode, data);
    }

    /**
     * Finishes after sending, so each launch delivers at most one result.
     */
    private void sendResult(int requestCode, int resultCode, Intent resultData) {
        Bundle data = new Bundle();
        data.putInt("resultCode", resultCode);
        data.putParcelable("intent", resultData);
        resultReceiver.send(requestCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultReceiver = null;
    }
}
