/*
 * Implements ButterKnife's binding for ContextEngineFragment: it assigns the video player, the
 * layout container and the tracking switch from the inflated view, and clears them on unbind.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

public class ContextEngineFragment_ViewBinding implements Unbinder {
    private ContextEngineFragment target;

    public ContextEngineFragment_ViewBinding(ContextEngineFragment target, View source) {
        this.target = target;

        // Typed lookups throw, naming the field, when a view is absent or of another class.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'", LoopingVideoPlayer.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
        target.activationSwitch = Utils.findRequiredViewAsType(source, R.id.context_engine_switch, "field 'activationSwitch'", BRAWrapSwitch.class);
    }

    @Override
    public void unbind() {
        ContextEngineFragment target = this.target;
        // Unbinding twice throws. The target is released before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.layout = null;
        target.activationSwitch = null;
    }
}
