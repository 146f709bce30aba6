/*
 * Forwards every broadcast it receives to NetworkClient, so the network state is re-read using the
 * given context.
 */
package com.rentenia.dash.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentenia.dash.lib.sync2.NetworkClient;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkClient.updateNetworkState(context);
    }
}
