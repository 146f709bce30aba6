/*
 * Adapts an OkHttp Call into an RxJava Action0 that cancels that call when invoked, so
 * NetworkClient can use it as an unsubscribe action.
 */
package com.rentenia.dash.lib.sync2;

import com.squareup.okhttp.Call;

final class CallCanceler implements rx.functions.Action0 {

    private final Call call;

    private CallCanceler(Call call){
        this.call = call;
    }

    static rx.functions.Action0 forCall(Call call){
        return new CallCanceler(call);
    }

    @Override
    public void call() {
        this.call.cancel();
    }
}
