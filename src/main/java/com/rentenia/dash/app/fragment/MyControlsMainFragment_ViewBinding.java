/*
 * Connects MyControlsMainFragment's root layout and its five row fields to views in the inflated
 * layout, and clears them on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws
 * when an id is missing or the view is not a ViewGroup. The battery indicator is not handled here.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class MyControlsMainFragment_ViewBinding implements Unbinder {
    private MyControlsMainFragment target;

    public MyControlsMainFragment_ViewBinding(MyControlsMainFragment target, View source) {
        this.target = target;
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
        target.headGesturesRow = Utils.findRequiredViewAsType(source, R.id.head_gestures, "field 'headGesturesRow'", ViewGroup.class);
        target.touchControlsRow = Utils.findRequiredViewAsType(source, R.id.touch_controls, "field 'touchControlsRow'", ViewGroup.class);
        target.myTapsRow = Utils.findRequiredViewAsType(source, R.id.mytap, "field 'myTapsRow'", ViewGroup.class);
        target.contextEngineRow = Utils.findRequiredViewAsType(source, R.id.context_engine, "field 'contextEngineRow'", ViewGroup.class);
        target.routinesRow = Utils.findRequiredViewAsType(source, R.id.routines, "field 'routinesRow'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        MyControlsMainFragment target = this.target;
        // The target reference is cleared before the fields, and a repeated unbind throws because
        // the reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.layout = null;
        target.headGesturesRow = null;
        target.touchControlsRow = null;
        target.myTapsRow = null;
        target.contextEngineRow = null;
        target.routinesRow = null;
    }
}
