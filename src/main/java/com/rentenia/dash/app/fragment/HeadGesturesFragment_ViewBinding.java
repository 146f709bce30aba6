/*
 * Connects HeadGesturesFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each id in source and writes the view into the matching field of
 * target, using a typed lookup where the field needs a specific class. unbind nulls the same
 * fields and drops target. ButterKnife.bind in the fragment returns an Unbinder of this kind, and
 * onFragmentViewDestroyed calls unbind on it.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

public class HeadGesturesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it to tell whether the
   * bindings were already cleared.
   */
  private HeadGesturesFragment target;

  public HeadGesturesFragment_ViewBinding(HeadGesturesFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from source or the view has the wrong class.
    // The quoted text names the field in that error message.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'", LoopingVideoPlayer.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.head_gestures_scrollview, "field 'scrollView'", ViewGroup.class);
    // An untyped lookup, used where the field is declared as a plain View, so only a missing id
    // can make it fail.
    target.menu3DTitle = Utils.findRequiredView(source, R.id.section_margin_3d_menu, "field 'menu3DTitle'");
    target.menu3DTitleDivider = Utils.findRequiredView(source, R.id.menu_3d_title_divider, "field 'menu3DTitleDivider'");
    target.musicPlayerTitle = Utils.findRequiredView(source, R.id.section_title_internal_music_player, "field 'musicPlayerTitle'");
    target.telephonyTitle = Utils.findRequiredView(source, R.id.section_title_telephony, "field 'telephonyTitle'");
    target.menuNavigationTitle = Utils.findRequiredView(source, R.id.section_title_menu_navigation, "field 'menuNavigationTitle'");
    target.headShakeSkipSongLayout = Utils.findRequiredView(source, R.id.head_shake_skip_song_layout, "field 'headShakeSkipSongLayout'");
    target.headNodShufflePlaylistLayout = Utils.findRequiredView(source, R.id.head_nod_shuffle_playlist_layout, "field 'headNodShufflePlaylistLayout'");
    target.headNodAcceptCallLayout = Utils.findRequiredView(source, R.id.head_nod_accept_call_layout, "field 'headNodAcceptCallLayout'");
    target.headShakeDeclineCallLayout = Utils.findRequiredView(source, R.id.head_shake_decline_call_layout, "field 'headShakeDeclineCallLayout'");
    target.headGestureMenuNavigationLayout = Utils.findRequiredView(source, R.id.head_gesture_menu_navigation_layout, "field 'headGestureMenuNavigationLayout'");
    // Each id here must match the @BindView annotation on the same field. This switch is paired
    // with R.id.pause_open_at_tick_switch, exactly as the fragment declares it.
    target.headShakeSkipSongSwitch = Utils.findRequiredViewAsType(source, R.id.pause_open_at_tick_switch, "field 'headShakeSkipSongSwitch'", BRAWrapSwitch.class);
    target.headNodShufflePlaylistSwitch = Utils.findRequiredViewAsType(source, R.id.head_nod_head_shuffle_switch, "field 'headNodShufflePlaylistSwitch'", BRAWrapSwitch.class);
    target.headNodAcceptCallSwitch = Utils.findRequiredViewAsType(source, R.id.nod_head_accept_call_switch, "field 'headNodAcceptCallSwitch'", BRAWrapSwitch.class);
    target.headShakeDeclineCallSwitch = Utils.findRequiredViewAsType(source, R.id.shake_head_decline_call_icon_switch, "field 'headShakeDeclineCallSwitch'", BRAWrapSwitch.class);
    target.headGestureMenuNavigationSwitch = Utils.findRequiredViewAsType(source, R.id.menu_navigation_switch, "field 'headGestureMenuNavigationSwitch'", BRAWrapSwitch.class);
    target.menu3dEntry = Utils.findRequiredViewAsType(source, R.id.menu_3d_entry, "field 'menu3dEntry'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // target is copied and nulled before clearing, so a second unbind throws IllegalStateException
    // instead of clearing again.
    HeadGesturesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment method that touches these fields, such as a presenter callback
    // arriving once the view is destroyed, would throw NullPointerException.
    target.videoPlayer = null;
    target.scrollView = null;
    target.menu3DTitle = null;
    target.menu3DTitleDivider = null;
    target.musicPlayerTitle = null;
    target.telephonyTitle = null;
    target.menuNavigationTitle = null;
    target.headShakeSkipSongLayout = null;
    target.headNodShufflePlaylistLayout = null;
    target.headNodAcceptCallLayout = null;
    target.headShakeDeclineCallLayout = null;
    target.headGestureMenuNavigationLayout = null;
    target.headShakeSkipSongSwitch = null;
    target.headNodShufflePlaylistSwitch = null;
    target.headNodAcceptCallSwitch = null;
    target.headShakeDeclineCallSwitch = null;
    target.headGestureMenuNavigationSwitch = null;
    target.menu3dEntry = null;
  }
}
