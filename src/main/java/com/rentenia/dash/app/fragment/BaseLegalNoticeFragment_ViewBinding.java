/*
 * Binds the web view and progress bar of a BaseLegalNoticeFragment from its inflated layout and
 * clears those fields again on unbind.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class BaseLegalNoticeFragment_ViewBinding implements Unbinder {
  private BaseLegalNoticeFragment target;

  public BaseLegalNoticeFragment_ViewBinding(BaseLegalNoticeFragment target, View source) {
    this.target = target;

    // Throws if a view is absent or of another type, and the message names the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseLegalNoticeFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
