/*
 * Assigns the seven views of the touch controls layout to TouchControlsFragment's fields and
 * clears them later. The constructor looks each view up by id under the root and throws if it is
 * absent or not of the requested type, such as LoopingVideoPlayer or BRAWrapSwitch. unbind nulls
 * the fields so the fragment no longer holds the destroyed view tree.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

public class TouchControlsFragment_ViewBinding implements Unbinder {
    private TouchControlsFragment target;

    public TouchControlsFragment_ViewBinding(TouchControlsFragment target, View source) {
        this.target = target;

        // The quoted field name only describes the field in the error raised when a lookup fails.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'", LoopingVideoPlayer.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.touch_controls_scrollview, "field 'scrollView'", ViewGroup.class);
        target.musicSectionTitle = Utils.findRequiredView(source, R.id.section_title_music, "field 'musicSectionTitle'");
        target.pauseOpenAtLayout = Utils.findRequiredView(source, R.id.pause_open_at_layout, "field 'pauseOpenAtLayout'");
        target.playCloseAtLayout = Utils.findRequiredView(source, R.id.play_close_at_layout, "field 'playCloseAtLayout'");
        target.pauseOpenAtSwitch = Utils.findRequiredViewAsType(source, R.id.pause_open_at_tick_switch, "field 'pauseOpenAtSwitch'", BRAWrapSwitch.class);
        target.playCloseAtSwitch = Utils.findRequiredViewAsType(source, R.id.play_close_at_switch, "field 'playCloseAtSwitch'", BRAWrapSwitch.class);
    }

    @Override
    public void unbind() {
        TouchControlsFragment target = this.target;
        // Checking for the cleared target makes a second unbind throw instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Called from onFragmentViewDestroyed, after which these fields stay null until the next
        // onCreateView binds them again.
        target.videoPlayer = null;
        target.scrollView = null;
        target.musicSectionTitle = null;
        target.pauseOpenAtLayout = null;
        target.playCloseAtLayout = null;
        target.pauseOpenAtSwitch = null;
        target.playCloseAtSwitch = null;
    }
}
