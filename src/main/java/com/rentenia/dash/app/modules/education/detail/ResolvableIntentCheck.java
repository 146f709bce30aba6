/*
 * Reports whether an intent has at least one activity able to handle it, so callers can fall back
 * before starting it. Exposed as a shared two-argument Kotlin function whose generic invoke casts
 * its arguments and delegates to canResolve.
 */
package com.rentenia.dash.app.modules.education.detail;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

final class ResolvableIntentCheck extends Lambda implements Function2 {
    public static final ResolvableIntentCheck INSTANCE = new ResolvableIntentCheck();

    @Override
    public Object invoke(Object activity, Object intent) {
        return canResolve((Activity) activity, (Intent) intent);
    }

    // Whether any installed activity can handle the intent
    public final boolean canResolve(Activity activity, Intent intent) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
        return !(activities == null || activities.isEmpty());
    }

    ResolvableIntentCheck() {
        // Arity 2 matches the two arguments invoke accepts.
        super(2);
    }
}
