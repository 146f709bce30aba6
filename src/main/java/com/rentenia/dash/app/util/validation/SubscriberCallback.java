/*
 * Adapts a Zendesk callback to an RxJava SingleSubscriber, dropping every outcome once the
 * subscriber has unsubscribed.
 */
package com.rentenia.dash.app.util.validation;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import rx.SingleSubscriber;

public final class SubscriberCallback extends ZendeskCallback {

    final SingleSubscriber subscriber;

    SubscriberCallback(SingleSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(final Object o) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        // A null success result becomes a NullPointerException error, so the Single never emits
        // null.
        if (o != null) {
            subscriber.onSuccess(o);
        } else {
            subscriber.onError((Throwable) new NullPointerException("Result is null!"));
        }
    }

    @Override
    public void onError(final ErrorResponse errorResponse) {
        if (subscriber.isUnsubscribed()) {
            return;
        }

        // When errorResponse is null, or its b() value is null, the error message is "Unknown
        // error".
        String message = errorResponse != null ? errorResponse.b() : null;
        if (message == null) {
            message = "Unknown error";
        }
        subscriber.onError((Throwable) new Exception(message));
    }
}
