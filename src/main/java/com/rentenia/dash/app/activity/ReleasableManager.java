/*
 * A subscription provider whose extra state can be dropped by calling release.
 */
package com.rentenia.dash.app.activity;

interface ReleasableManager extends SubscriptionProvider {
    void release();
}
