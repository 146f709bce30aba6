/*
 * Lists the user's support tickets fetched from Zendesk and lets the user open one or start a new
 * one. On each resume it subscribes to the app-wide flag telling whether Zendesk is initialized:
 * true gets a RequestProvider and loads all requests, false disables the new-ticket button and
 * shows the error view. Loading moves the screen between progress, the empty view or the list, and
 * the error view. TicketAdapter and TicketHolder render each request's subject and creation date,
 * and a tap navigates to "ticket detail" with that request's id.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersTicketCenter;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.thedash.app.R;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Date;
import java.util.List;

public class TicketsFragment extends StatusBarAwareFragment {

    @BindView(R.id.navigationBarEndButton)
    TextView newTicketButton;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.tickets_empty_view)
    View ticketsEmptyView;
    @BindView(R.id.tickets_list)
    RecyclerView ticketsList;
    @BindView(R.id.error)
    View errorView;

    /**
     * Released in onDestroyView; the null check there covers the case where onCreateView never
     * ran.
     */
    private Unbinder viewUnbinder;
    /**
     * Stays null until Zendesk reports it is initialized; loadRequests uses it without a check, so
     * it must only run after applyZendeskInitialized has set it.
     */
    private RequestProvider requestProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickets_fragment, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        View titleBar = view.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(titleBar);

        SectionClickHandler.attachDismiss(titleBar);
        TextView titleView = (TextView) titleBar.findViewById(R.id.navigationBarTitle);
        titleView.setText(R.string.tickets_section_title);

        newTicketButton.setText(R.string.tickets_button_new);
        // Opens the ticket type selection section, whose buttons then lead on to the contact form.
        newTicketButton.setOnClickListener(v -> NavigationManager.INSTANCE.onSectionShown("ticket type selection"));

        ticketsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Tracked every time the view is created, so coming back after the view was destroyed
        // counts as a new entry.
        AnalyticsManager.INSTANCE.track(new UserEntersTicketCenter());

        return view;
    }

    @Override
    public void onDestroyView() {
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DashApplication.dispatch(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is created on every resume and handed to unsubscribeOnPause; each
        // value it emits goes to applyZendeskInitialized.
        unsubscribeOnPause(AppState.APP_STATE.isZendeskInitialized.observe().subscribe(this::applyZendeskInitialized));

        // Paired with onScreenLeave in onPause, so each resumed period is timed separately.
        TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.TICKET_LIST);
    }

    @Override
    public void onPause() {
        TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.TICKET_LIST);

        super.onPause();
    }

    private void applyZendeskInitialized(Boolean isZendeskInitialized) {
        // Only Boolean.TRUE and Boolean.FALSE act here; any other value, such as null, leaves the
        // screen as it is.
        if (isZendeskInitialized == Boolean.TRUE) {
            // A provider is fetched again on every true value, replacing any earlier one, and a
            // fresh load starts each time.
            requestProvider = ZendeskConfig.INSTANCE.provider().requestProvider();
            loadRequests();
        } else if (isZendeskInitialized == Boolean.FALSE) {
            Toast.makeText(getActivity(), R.string.generic_message_zendesk_init_failed, Toast.LENGTH_LONG).show();
            // With Zendesk unavailable no ticket can be created; nothing in this view enables the
            // button again, only a newly created view starts with it enabled.
            newTicketButton.setEnabled(false);
            displayError();
        }
    }

    private void loadRequests() {
        // Puts the screen into the loading state before the asynchronous call: progress shown,
        // empty and error views hidden; the list keeps whatever it showed before.
        progress.setVisibility(View.VISIBLE);
        ticketsEmptyView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.GONE);

        requestProvider.getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> result) {
                // isVisible is false once the fragment is hidden or its view is gone, and after
                // onDestroyView the bound views are already null, so this early return also keeps
                // the callback from touching them.
                if (!isVisible()) {
                    // the request is no longer relevant if the fragment is no longer visible
                    return;
                }
                progress.setVisibility(View.INVISIBLE);
                processRequests(result);
            }

            @Override
            public void onError(ErrorResponse error) {
                if (!isVisible()) {
                    // the request is no longer relevant if the fragment is no longer visible
                    return;
                }
                displayError();
            }
        });
    }

    /**
     * Shared by the failed load and the failed Zendesk start.
     */
    private void displayError() {
        progress.setVisibility(View.INVISIBLE);
        ticketsEmptyView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void processRequests(List<Request> requests) {
        // An empty result drops the adapter as well as hiding the list, so rows from an earlier
        // load cannot reappear.
        if (requests.isEmpty()) {
            ticketsList.setVisibility(View.INVISIBLE);
            ticketsList.setAdapter(null);
            ticketsEmptyView.setVisibility(View.VISIBLE);
        } else {
            ticketsEmptyView.setVisibility(View.INVISIBLE);
            ticketsList.setVisibility(View.VISIBLE);
            // A new adapter is built on every load instead of updating the old one.
            ticketsList.setAdapter(new TicketAdapter(requests));
        }
    }

    private static class TicketAdapter extends RecyclerView.Adapter<TicketHolder> {
        /**
         * Kept as given, without a copy, and nothing notifies the RecyclerView of changes, so the
         * list must not change while the adapter shows it.
         */
        private final List<Request> requests;

        private TicketAdapter(List<Request> requests) {
            this.requests = requests;
        }

        @Override
        public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ticket, parent, false);
            TicketHolder holder = new TicketHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TicketHolder holder, int position) {
            Request request = requests.get(position);
            // The last flag is true only at position size - 1; with three requests, positions 0
            // and 1 get an inset divider and position 2 a full-width one.
            holder.configure(
                    request.getSubject(),
                    request.getCreatedAt(),
                    request.getId(),
                    position == requests.size() - 1
            );
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }
    }

    private static class TicketHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView date;
        private final View divider;
        private final ViewGroup.MarginLayoutParams dividerLayoutParams;

        /**
         * Updated by configure each time the holder is rebound, so the click listener, made once
         * in the constructor, opens the request currently shown.
         */
        private String requestId;

        /**
         * Shared by all holders and read from resources on the first construction only; -1 marks
         * it as not yet read.
         */
        private static int dividerInset = -1;

        public TicketHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.label);
            divider = itemView.findViewById(R.id.divider);
            // This params object is kept and changed in configure, then set back on the divider so
            // the new margin takes effect.
            dividerLayoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            if (dividerInset < 0) {
                dividerInset = itemView.getResources().getDimensionPixelSize(R.dimen.inset_normal);
            }
            date = (TextView) itemView.findViewById(R.id.date);

            itemView.setOnClickListener(v -> {
                NavigationManager.INSTANCE.onSectionChanged("ticket detail", requestId);
            });
        }

        public void configure(String subject, Date createdAt, String id, boolean isLast) {
            title.setText(subject);

            // With isLast true the margin is 0 and the final divider spans the row; otherwise it
            // starts dividerInset pixels in.
            dividerLayoutParams.setMarginStart(isLast? 0 : dividerInset);
            divider.setLayoutParams(dividerLayoutParams);

            // Shows date and year without the time; createdAt must be non-null or getTime throws.
            date.setText(DateUtils.formatDateTime(date.getContext(), createdAt.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));

            requestId = id;
        }
    }
}
