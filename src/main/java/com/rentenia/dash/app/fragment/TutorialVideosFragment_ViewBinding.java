/*
 * Connects TutorialVideosFragment to its layout: the constructor stores each view found by id in
 * the source view in a fragment field, checking the type of title and recyclerView. unbind nulls
 * all four fields and throws if called again.
 */
package com.rentenia.dash.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class TutorialVideosFragment_ViewBinding implements Unbinder {

  private TutorialVideosFragment target;

  public TutorialVideosFragment_ViewBinding(TutorialVideosFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.navigationBarTitle, "field 'title'", TextView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TutorialVideosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.title = null;
    target.progress = null;
    target.error = null;
    target.recyclerView = null;

  }
}
