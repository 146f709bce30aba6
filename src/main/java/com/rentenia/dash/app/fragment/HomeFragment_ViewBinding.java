/*
 * ButterKnife binding for HomeFragment. The constructor looks up each bound id in the source view
 * and assigns the result to the matching fragment field. A missing id or a wrong view type makes
 * the lookup throw, and the message names the field. unbind() sets every one of those fields back
 * to null, and after that any access to them sees null.
 */
package com.rentenia.dash.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.lib.ui.TouchLockLayout;
import com.rentenia.thedash.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. A null value means the bindings are already
   * cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.exitDemoModeButton = Utils.findRequiredViewAsType(source, R.id.exitDemoModeButton, "field 'exitDemoModeButton'", TextView.class);
    target.touchLockView = Utils.findRequiredViewAsType(source, R.id.touch_lock_view, "field 'touchLockView'", TouchLockLayout.class);
    // findRequiredView returns a plain View. That is used where the field is declared as View and
    // needs no cast.
    target.touchLockArrowLeft = Utils.findRequiredView(source, R.id.touch_lock_arrow_left, "field 'touchLockArrowLeft'");
    target.touchLockArrowRight = Utils.findRequiredView(source, R.id.touch_lock_arrow_right, "field 'touchLockArrowRight'");
    target.touchLockInfoText = Utils.findRequiredViewAsType(source, R.id.touch_lock_info_txt, "field 'touchLockInfoText'", TextView.class);
    target.connectionStatusText = Utils.findRequiredViewAsType(source, R.id.status_txt, "field 'connectionStatusText'", TextView.class);
    target.starkeyBrandingText = Utils.findRequiredViewAsType(source, R.id.starkey_branding_txt, "field 'starkeyBrandingText'", TextView.class);
    target.connectionProgressBar = Utils.findRequiredView(source, R.id.connection_progress, "field 'connectionProgressBar'");
    target.dashName = Utils.findRequiredViewAsType(source, R.id.dash_name_title, "field 'dashName'", TextView.class);
    target.iconBar = Utils.findRequiredViewAsType(source, R.id.button_bar, "field 'iconBar'", ViewGroup.class);
    target.activityButton = Utils.findRequiredViewAsType(source, R.id.picker_activity, "field 'activityButton'", ViewGroup.class);
    target.myControlsButton = Utils.findRequiredViewAsType(source, R.id.picker_mycontrols, "field 'myControlsButton'", ViewGroup.class);
    target.soundButton = Utils.findRequiredViewAsType(source, R.id.picker_sound, "field 'soundButton'", ViewGroup.class);
    target.profileButton = Utils.findRequiredViewAsType(source, R.id.picker_profile, "field 'profileButton'", ViewGroup.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.picker_settings, "field 'settingsButton'", ViewGroup.class);
    target.serviceButton = Utils.findRequiredViewAsType(source, R.id.picker_support, "field 'serviceButton'", ViewGroup.class);
    target.activityIcon = Utils.findRequiredViewAsType(source, R.id.picker00, "field 'activityIcon'", ImageView.class);
    target.noDeviceLayout = Utils.findRequiredView(source, R.id.no_device_layout, "field 'noDeviceLayout'");
    target.bigDashes = Utils.findRequiredView(source, R.id.dashes_layout, "field 'bigDashes'");
    target.tilesContainer = Utils.findRequiredView(source, R.id.homeTilesContainer, "field 'tilesContainer'");
    target.tilesBackground = Utils.findRequiredView(source, R.id.homeTilesBackground, "field 'tilesBackground'");
    target.tilesViewPager = Utils.findRequiredViewAsType(source, R.id.homeTilesViewPager, "field 'tilesViewPager'", ViewPager.class);
    target.bluetoothOffLayout = Utils.findRequiredView(source, R.id.bluetoothOffLayout, "field 'bluetoothOffLayout'");
    target.bluetoothTurnOnButton = Utils.findRequiredView(source, R.id.bluetoothTurnOnButton, "field 'bluetoothTurnOnButton'");
    target.readyToReconnectLayout = Utils.findRequiredView(source, R.id.readyToReconnectLayout, "field 'readyToReconnectLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws. HomeFragment calls it once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call hits the guard above even though the fields
    // are nulled afterwards.
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree, and any later access to
    // these fields sees null.
    target.exitDemoModeButton = null;
    target.touchLockView = null;
    target.touchLockArrowLeft = null;
    target.touchLockArrowRight = null;
    target.touchLockInfoText = null;
    target.connectionStatusText = null;
    target.starkeyBrandingText = null;
    target.connectionProgressBar = null;
    target.dashName = null;
    target.iconBar = null;
    target.activityButton = null;
    target.myControlsButton = null;
    target.soundButton = null;
    target.profileButton = null;
    target.settingsButton = null;
    target.serviceButton = null;
    target.activityIcon = null;
    target.noDeviceLayout = null;
    target.bigDashes = null;
    target.tilesContainer = null;
    target.tilesBackground = null;
    target.tilesViewPager = null;
    target.bluetoothOffLayout = null;
    target.bluetoothTurnOnButton = null;
    target.readyToReconnectLayout = null;
  }
}
