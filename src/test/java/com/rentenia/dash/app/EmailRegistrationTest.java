/*
 * Drives the e-mail step after pairing. An address without a domain keeps the wizard on its step
 * and puts an error on the field, while a full address moves on to Home. The test then polls the
 * Zendesk request provider until the registration ticket appears, and checks that the anonymous
 * identity holds the address.
 */
package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** Job 5: a malformed e-mail is refused; a valid one goes Home and files the registration ticket under it. */
public class EmailRegistrationTest extends AppStart {
    @Test
    public void validEmailFilesTheRegistrationTicket() throws Exception {
        startAfterStorageLoaded();
        toPairingStep();
        pairAndContinue();
        app.step("type emailEditText someone@");
        app.step("wait 1000");
        app.step("click okButton");
        assertEquals("MainActivity > EmailWizardFragment", app.screen());
        assertEquals(true, ((TextView) app.find("emailEditText")).getError() != null);
        app.step("type emailEditText someone@example.org");
        app.step("wait 1000");
        app.step("click okButton");
        assertEquals("MainActivity > HomeFragment", app.screen());
        final AtomicReference<List<Request>> requests = new AtomicReference<>();
        // The requests come back through a callback. Each round therefore lets the app settle,
        // then asks again. The loop stops at the first non-empty list or after 50 rounds. An error
        // just leads to the next round. If no round succeeds, requests.get() is still null when
        // the assertion below calls get(0) on it.
        for (int i = 0; i < 50 && (requests.get() == null || requests.get().isEmpty()); i++) {
            app.settle(0);
            ZendeskConfig.INSTANCE.provider().requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
                @Override
                public void onSuccess(List<Request> result) {
                    requests.set(result);
                }

                @Override
                public void onError(ErrorResponse error) {
                }
            });
        }
        assertEquals("New User Registration", requests.get().get(0).getSubject());
        assertEquals("someone@example.org", ((com.zendesk.sdk.model.access.AnonymousIdentity) ZendeskConfig.INSTANCE.getIdentity()).getEmail());
    }
}
