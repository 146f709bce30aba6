/*
 * Opens My tickets without a profile, which leads to profile setup, fills in a name and e-mail,
 * and then files a problem report. The submit button stays disabled for a short subject and is
 * enabled for a longer one, and a picture is attached before sending. The sent request is read
 * back through the Zendesk request provider, with zendesk() waiting for each callback's result.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import org.junit.Test;

import java.util.List;

/**
 * Job 32: contacting support. Without a name and e-mail the tickets ask for the profile first; with them a
 * problem report is sent with a picture, once its subject is long enough.
 */
public class ContactSupportTest extends AppStart {
    @Test
    public void problemReportWithPictureNeedsProfileAndSubject() throws Exception {
        toSupport();
        app.step("click my_tickets");
        assertEquals("MainActivity > SetupProfileFragment", app.screen());
        app.step("click right_button");
        assertEquals("MainActivity > ProfileFragment", app.screen());
        profile("Theo Dashwood", "theo@example.org");
        app.step("back");
        app.step("click my_tickets");
        app.step("click navigationBarEndButton");
        app.step("click bug_report_button");
        app.step("type message The earbuds do not pair with my new phone.");
        // A four-letter subject keeps submit disabled, while the thirteen-letter one two lines
        // down enables it.
        app.step("type subject Help");
        assertFalse(app.find("navigationBarSubmitButton").isEnabled());
        app.step("type subject Pairing fails");
        assertTrue(app.find("navigationBarSubmitButton").isEnabled());
        attachPicture();
        app.step("click navigationBarSubmitButton");
        await("sent", () -> app.screen().equals("MainActivity > ContactConfirmFragment"));
        final RequestProvider requests = ZendeskConfig.INSTANCE.provider().requestProvider();
        // getAllRequests returns the tickets for the profile's identity, and the report just sent
        // is expected first.
        final List<Request> sent = zendesk(requests::getAllRequests);
        assertEquals("Pairing fails", sent.get(0).getSubject());
        // The request's first comment holds the message as its body and the picture as an
        // attachment with an image content type.
        final CommentResponse description = AppStart.<CommentsResponse>zendesk(callback -> requests.getComments(sent.get(0).getId(), callback))
                .getComments().get(0);
        assertEquals("The earbuds do not pair with my new phone.", description.getBody());
        assertEquals("image/*", description.getAttachments().get(0).getContentType());
    }
}
