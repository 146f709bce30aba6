/*
 * Sends one welcome support ticket per subscription once three conditions hold: persisted storage
 * is loaded, a welcome registration is pending and the network is connected. It then waits for the
 * first non-null email and sends the ticket for that address through the support request service.
 * The constructor wires that service together with the welcome email sender.
 */
package com.rentenia.dash.app.activity;

import com.rentenia.dash.app.util.validation.SupportRequestService;
import com.rentenia.dash.app.util.validation.WelcomeEmailSender;
import com.rentenia.dash.lib.util.RxUtils;
import com.zendesk.sdk.model.request.CreateRequest;

import rx.Observable;
import rx.Subscription;
import timber.log.Timber;

class WelcomeTicketManager implements SubscriptionProvider {

    private final SupportRequestService requestService;

    private final Observable<Boolean> storageLoaded;
    private final Observable<Boolean> registrationPending;
    private final Observable<Boolean> networkConnected;
    private final Observable<String> email;

    WelcomeTicketManager(Observable<Boolean> storageLoaded,
                         Observable<Boolean> registrationPending,
                         Observable<Boolean> networkConnected,
                         Observable<String> email,
                         SupportRequestService requestService,
                         WelcomeEmailSender welcomeEmailSender) {
        this.storageLoaded = storageLoaded;
        this.registrationPending = registrationPending;
        this.networkConnected = networkConnected;
        this.email = email;
        this.requestService = requestService;
        // The two collaborators are linked both ways: the sender becomes the service's callback,
        // and the service is handed back to the sender.
        requestService.setCallback(welcomeEmailSender);
        welcomeEmailSender.setSupportService(requestService);
    }

    @Override
    public Subscription getSubscription() {
        // combineLatest emits only after every source has emitted a value that passes its filter,
        // and take(1) stops after the first combined value. Example: with storage and network true
        // but pending not yet true, no ticket is sent until pending turns true. Later changes
        // trigger nothing.
        return Observable.combineLatest(
                storageLoaded.compose(RxUtils.nonNullAndTrue()),
                registrationPending.compose(RxUtils.nonNullAndTrue()),
                networkConnected.compose(RxUtils.nonNullAndTrue()),
                (loaded, pending, connected) -> true)
                .take(1)
                .flatMap(aBoolean -> email.filter(RxUtils.NOT_NULL_PREDICATE).take(1))
                .subscribe(this::sendWelcomeTicket);
    }

    /**
     * The named identity is set from the email before the request is built and sent with that same
     * address.
     */
    void sendWelcomeTicket(String email) {
        Timber.d("sending welcome ticket");

        requestService.setNamedIdentity(email);
        CreateRequest request = requestService.createRequest(email);

        requestService.sendRequest(request, email);
    }
}
