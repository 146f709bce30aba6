/*
 * ButterKnife binding for SoundSettingsFragment: the constructor fills the fragment's annotated
 * view fields from the inflated layout, and unbind sets them all back to null. The fragment
 * creates it through ButterKnife.bind in onCreateView and calls unbind from
 * onFragmentViewDestroyed.
 */
package com.rentenia.dash.app.modules.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.VerticalSlider;
import com.rentenia.thedash.app.R;

public class SoundSettingsFragment_ViewBinding implements Unbinder {
  private SoundSettingsFragment target;

  public SoundSettingsFragment_ViewBinding(SoundSettingsFragment target, View source) {
    this.target = target;

    // Each lookup is required: a view missing from the layout makes binding fail, and the quoted
    // field name goes into that error message. The typed variants also check the view class.
    target.transparencyWindshieldButton = Utils.findRequiredView(source, R.id.soundTransparencyWindshield, "field 'transparencyWindshieldButton'");
    target.transparencyOpenButton = Utils.findRequiredView(source, R.id.soundTransparencyOpen, "field 'transparencyOpenButton'");
    target.transparencyClosedButton = Utils.findRequiredView(source, R.id.soundTransparencyClosed, "field 'transparencyClosedButton'");
    target.masterVolumeSlider = Utils.findRequiredViewAsType(source, R.id.masterVolume, "field 'masterVolumeSlider'", VerticalSlider.class);
    target.hintAudioTransparency = Utils.findRequiredViewAsType(source, R.id.hintAudioTransparency, "field 'hintAudioTransparency'", TextView.class);
    target.hintMasterVolume = Utils.findRequiredViewAsType(source, R.id.hintMasterVolume, "field 'hintMasterVolume'", TextView.class);
    target.mimiConfigurationItem = Utils.findRequiredViewAsType(source, R.id.mimiConfigurationItem, "field 'mimiConfigurationItem'", ViewGroup.class);
    target.mimiDescription = Utils.findRequiredViewAsType(source, R.id.mimiDescription, "field 'mimiDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    SoundSettingsFragment target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transparencyWindshieldButton = null;
    target.transparencyOpenButton = null;
    target.transparencyClosedButton = null;
    target.masterVolumeSlider = null;
    target.hintAudioTransparency = null;
    target.hintMasterVolume = null;
    target.mimiConfigurationItem = null;
    target.mimiDescription = null;
  }
}
