/*
 * Overlays a cross icon in the top end corner of an activity's content root, and the icon finishes
 * that activity when tapped. It is a stateless singleton used by the Mimi screens.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentenia.thedash.app.R;

public final class CloseButtonHelper {
    /**
     * Single shared instance; the constructor is private, so this is the only one.
     */
    public static final CloseButtonHelper instance = new CloseButtonHelper();

    private CloseButtonHelper() {
    }

    /**
     * Call after the activity's content exists: the cast requires the android.R.id.content root to
     * be a FrameLayout, or it throws ClassCastException.
     */
    public final void addCloseButton(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        ImageView image = new ImageView((Context) activity);
        image.setImageResource(R.drawable.ic_cross);
        // -2 is WRAP_CONTENT in both directions, so the icon takes the drawable's own size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.END | Gravity.TOP;

        // The dimension resource is already in pixels and is truncated to int; only the top gets a
        // margin, so the icon touches the end edge.
        layoutParams.topMargin = ((int) activity.getResources().getDimension(R.dimen.inset_normal));
        FrameLayout vg = (FrameLayout) activity.findViewById(android.R.id.content);
        // Added last, so the FrameLayout draws it above the existing content.
        vg.addView((View) image, (ViewGroup.LayoutParams) layoutParams);
        image.setOnClickListener((View.OnClickListener) (new FinishOnClickListener(activity)));
    }
}
