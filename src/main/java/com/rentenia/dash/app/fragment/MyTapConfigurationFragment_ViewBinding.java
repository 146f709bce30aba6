/*
 * Binds and releases the MyTap fragment's views in the form of ButterKnife's generated binders.
 * The constructor resolves each id in the inflated view and writes the result into the fragment's
 * field, and unbind later sets the same fields back to null. The fragment gets an instance through
 * ButterKnife.bind in onCreateView and calls unbind from onFragmentViewDestroyed. A missing id or
 * a wrong view type fails at bind time with the field name in the message, instead of surfacing
 * later as a null field.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

public class MyTapConfigurationFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; afterwards it is null, which marks the binding as
     * spent.
     */
    private MyTapConfigurationFragment target;

    public MyTapConfigurationFragment_ViewBinding(MyTapConfigurationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class, so if the layout declares another
        // type for this id, binding fails here rather than at first use.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'", LoopingVideoPlayer.class);
        target.myTapActivationSwitch = Utils.findRequiredViewAsType(source, R.id.my_tap_switch, "field 'myTapActivationSwitch'", BRAWrapSwitch.class);
        target.optionsList = Utils.findRequiredViewAsType(source, R.id.my_tap_options, "field 'optionsList'", ViewGroup.class);
        // Plain View fields use findRequiredView, which only checks that the id exists in the
        // inflated tree.
        target.optionsHeader = Utils.findRequiredView(source, R.id.options_header, "field 'optionsHeader'");
        target.optionsHeaderDivider = Utils.findRequiredView(source, R.id.options_header_divider, "field 'optionsHeaderDivider'");
        target.googleNowTick = Utils.findRequiredView(source, R.id.google_now_tick, "field 'googleNowTick'");
        target.skipSongTick = Utils.findRequiredView(source, R.id.skip_song_tick, "field 'skipSongTick'");
        target.playPauseTick = Utils.findRequiredView(source, R.id.play_pause_tick, "field 'playPauseTick'");
        target.googleNowEntry = Utils.findRequiredView(source, R.id.google_now_entry, "field 'googleNowEntry'");
        target.skipSongEntry = Utils.findRequiredView(source, R.id.skip_song_entry, "field 'skipSongEntry'");
        target.playPauseEntry = Utils.findRequiredView(source, R.id.play_pause_song_entry, "field 'playPauseEntry'");
        target.playPauseDivider = Utils.findRequiredView(source, R.id.play_pause_divider, "field 'playPauseDivider'");
        target.skipSongDivider = Utils.findRequiredView(source, R.id.skip_song_divider, "field 'skipSongDivider'");
        target.externalAssistantEntry = Utils.findRequiredViewAsType(source, R.id.external_assistant_entry, "field 'externalAssistantEntry'", ViewGroup.class);
        target.externalAssistantDivider = Utils.findRequiredView(source, R.id.external_assistant_divider, "field 'externalAssistantDivider'");
        target.externalAssistantTick = Utils.findRequiredView(source, R.id.external_assistant_tick, "field 'externalAssistantTick'");
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", TextView.class);
    }

    @Override
    public void unbind() {
        MyTapConfigurationFragment target = this.target;
        // A second unbind throws instead of passing silently, so each binding may be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the fragment's references to the destroyed view tree; this
        // list must match the constructor's assignments, or a view would stay referenced.
        target.layout = null;
        target.videoPlayer = null;
        target.myTapActivationSwitch = null;
        target.optionsList = null;
        target.optionsHeader = null;
        target.optionsHeaderDivider = null;
        target.googleNowTick = null;
        target.skipSongTick = null;
        target.playPauseTick = null;
        target.googleNowEntry = null;
        target.skipSongEntry = null;
        target.playPauseEntry = null;
        target.playPauseDivider = null;
        target.skipSongDivider = null;
        target.externalAssistantEntry = null;
        target.externalAssistantDivider = null;
        target.externalAssistantTick = null;
        target.footer = null;
    }
}
