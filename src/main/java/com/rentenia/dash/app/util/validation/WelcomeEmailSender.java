/*
 * Receives the outcome of the welcome registration request. Success marks the registration
 * resolved in the state sink. Both outcomes set an email-only identity through the support
 * service, so setSupportService must be called before either outcome arrives.
 */
package com.rentenia.dash.app.util.validation;

import com.zendesk.service.ErrorResponse;

import timber.log.Timber;

public class WelcomeEmailSender {
  private final StateSink stateSink;
  private SupportRequestService supportService;

  public WelcomeEmailSender(StateSink stateSink) {
    this.stateSink = stateSink;
  }

  public void setSupportService(SupportRequestService supportService) {
    this.supportService = supportService;
  }

  public void onRequestSuccess(String email) {
    Timber.d("welcome email sent");
    stateSink.setWelcomeRegistrationResolved();
    supportService.setEmailIdentity(email);
  }
  
  /**
   * Failure only logs and sets the identity, leaving the registration unresolved.
   */
  public void onRequestError(ErrorResponse errorResponse, String email) {
    Timber.w("welcome email failed: %s", errorResponse.b());
    supportService.setEmailIdentity(email);
  }
}
