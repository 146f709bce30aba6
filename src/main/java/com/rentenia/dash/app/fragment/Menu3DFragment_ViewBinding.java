/*
 * Connects Menu3DFragment's five @BindView fields to views in an inflated layout and disconnects
 * them again. The constructor looks up each id in source and casts the view to the field's type;
 * Utils.findRequiredViewAsType throws if a view is missing or has another type. unbind nulls the
 * same fields and forgets the target.
 */
package com.rentenia.dash.app.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

/**
 * Binding to access views in the 3D menu fragment.
 */
public class Menu3DFragment_ViewBinding implements Unbinder {
    private Menu3DFragment target;

    public Menu3DFragment_ViewBinding(Menu3DFragment target, View source) {
        this.target = target;

        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'", LoopingVideoPlayer.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
        target.activate3dMenuSwitch = Utils.findRequiredViewAsType(source, R.id.menu_3d_switch, "field 'activate3dMenuSwitch'", BRAWrapSwitch.class);
        target.footerTextView = Utils.findRequiredViewAsType(source, R.id.menu_3d_footer, "field 'footerTextView'", AppCompatTextView.class);
        target.warningTextView = Utils.findRequiredViewAsType(source, R.id.menu_3d_warning, "field 'warningTextView'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        Menu3DFragment target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.layout = null;
        target.activate3dMenuSwitch = null;
        target.footerTextView = null;
        target.warningTextView = null;
    }
}
