/*
 * Instance wrapper over PermissionUtils that holds a Context, so callers can ask whether audio
 * recording is granted without passing one.
 */
package com.rentenia.dash.lib.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionChecker {
    private final Context context;

    public PermissionChecker(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public final boolean getHasRecordAudioPermission() {
        return PermissionUtils.hasRecordAudioPermission(this.context);
    }
}
