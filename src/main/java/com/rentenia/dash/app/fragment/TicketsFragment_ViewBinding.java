/*
 * Binds the five views that TicketsFragment annotates with @BindView and clears them again. The
 * constructor looks each one up by id under the root view and throws if one is missing or of the
 * wrong type. unbind nulls the same fields once, and a second call throws because the target was
 * already cleared.
 */
package com.rentenia.dash.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class TicketsFragment_ViewBinding implements Unbinder {
    private TicketsFragment target;

    public TicketsFragment_ViewBinding(TicketsFragment target, View source) {
        this.target = target;

        // The quoted field name only describes the field in the error raised when a lookup fails.
        target.newTicketButton = Utils.findRequiredViewAsType(source, R.id.navigationBarEndButton, "field 'newTicketButton'", TextView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.ticketsEmptyView = Utils.findRequiredView(source, R.id.tickets_empty_view, "field 'ticketsEmptyView'");
        target.ticketsList = Utils.findRequiredViewAsType(source, R.id.tickets_list, "field 'ticketsList'", RecyclerView.class);
        target.errorView = Utils.findRequiredView(source, R.id.error, "field 'errorView'");
    }

    @Override
    public void unbind() {
        TicketsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newTicketButton = null;
        target.progress = null;
        target.ticketsEmptyView = null;
        target.ticketsList = null;
        target.errorView = null;
    }
}
