/*
 * Support-ticket operations: build and send a request for an email, report the outcome to a
 * WelcomeEmailSender, and set the user identity.
 */
package com.rentenia.dash.app.util.validation;

import com.zendesk.sdk.model.request.CreateRequest;

public interface SupportRequestService
{
	CreateRequest createRequest(String email);

	void setCallback(WelcomeEmailSender callback);

	void sendRequest(CreateRequest createRequest, String email);

	void setNamedIdentity(String email);

	void setEmailIdentity(String email);
}
