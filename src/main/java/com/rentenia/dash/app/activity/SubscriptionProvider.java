/*
 * A single source of an Rx subscription; whoever calls getSubscription owns the result.
 */
package com.rentenia.dash.app.activity;

import rx.Subscription;

interface SubscriptionProvider {
    Subscription getSubscription();
}
