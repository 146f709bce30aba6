/*
 * Covers the support tickets flow. After a profile is set, a ticket is filed directly through the
 * support SDK's request provider. The app then finds it in its list, opens it, follows its article
 * link and sends a reply with a picture. The final checks read the comments back through the same
 * provider to confirm the reply's body and its single attachment.
 */
package com.rentenia.dash.app;

import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import org.junit.Test;

import java.util.List;

/**
 * Job 33: the user's tickets. One filed earlier is listed and opened; its manual link opens the article; a reply
 * with a picture is sent and joins the conversation.
 */
public class TicketsTest extends AppStart {
    @Test
    public void ticketOpensLinksAndTakesAReplyWithPicture() throws Exception {
        toSupport();
        profile("Theo Dashwood", "theo@example.org");
        final RequestProvider requests = ZendeskConfig.INSTANCE.provider().requestProvider();
        final CreateRequest filed = new CreateRequest();
        filed.setSubject("Pairing fails");
        filed.setDescription("See https://support.example.org/hc/articles/115003122865-connecting");
        // The ticket is created before the list is opened, so it is the first label picked below.
        AppStart.<CreateRequest>zendesk(callback -> requests.createRequest(filed, callback));
        app.step("click my_tickets");
        app.step("pick label 1");
        assertEquals("Pairing fails", text("navigationBarTitle"));
        app.step("link message");
        assertTrue(page("articleView").contains("<h1>Connecting the earbuds</h1>"));
        app.step("back");
        app.step("type message_input Here is a photo of the phone.");
        attachPicture();
        app.step("click submit_button");
        // A count of four items in messages_list marks the reply having joined the shown
        // conversation.
        await("reply shown", () -> ((RecyclerView) app.find("messages_list")).getAdapter().getItemCount() == 4);
        final List<CommentResponse> comments = AppStart.<CommentsResponse>zendesk(callback -> requests.getComments("1", callback)).getComments();
        // The reply is read at index 1 of the comments returned for request id 1.
        assertEquals("Here is a photo of the phone.", comments.get(1).getBody());
        assertEquals(1, comments.get(1).getAttachments().size());
    }
}
