/*
 * Builds and sends the Zendesk support request that registers a new user by email, and sets the
 * Zendesk identity from that email. createRequest fills in the tag, subject, description and
 * custom fields with device and app details. sendRequest needs setCallback to have been called
 * first. It reports success or error, with the email, to that WelcomeEmailSender. Both identity
 * setters leave a stored identity alone when its name is usable.
 */
package com.rentenia.dash.app.util.validation;

import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class ZendeskRequestService implements SupportRequestService {
  private WelcomeEmailSender callback;

  @Override
  public CreateRequest createRequest(final String email) {
    final CreateRequest request = new CreateRequest();

    setTags(request);
    setSubjectAndDescription(email, request);

    // The platform and device type fields come first, and the additional-info field is appended
    // last.
    final List<CustomField> customFields = customFields();
    String additionalInfo = buildAdditionalInfo(DeviceInfo.getAppVersion());
    Timber.d("additional info:\n%s", additionalInfo);
    customFields.add(new CustomField(ZendeskHelper.additionalInfoFieldId, additionalInfo));

    request.setCustomFields(customFields);
    return request;
  }

  @Override
  public void setCallback(WelcomeEmailSender callback) {
    this.callback = callback;
  }
  
  private String buildAdditionalInfo(String appVersion) {
    // Produces five "label: value" lines, each ending in a newline, filled from DeviceInfo getters
    // and the given app version.
    return String.format("%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n",
            "Dash Advertised FW", DeviceInfo.getDeviceName(),
            "Dash Model", DeviceInfo.getDeviceMode(),
            "Rentenia App Version", appVersion,
            "Smartphone OS Version", DeviceInfo.getAndroidVersion(),
            "Smartphone Model", DeviceInfo.getDeviceModel());
  }

  private List<CustomField> customFields() {
    final List<CustomField> customFields = new ArrayList<>();

    customFields.add(new CustomField(ZendeskHelper.platformFieldId, "Android"));
    customFields.add(new CustomField(ZendeskHelper.deviceTypeFieldId, DeviceInfo.getDeviceType()));

    return customFields;
  }

  private void setSubjectAndDescription(final String email, final CreateRequest request) {
    request.setSubject("New User Registration");
    // The email itself becomes the request description.
    request.setDescription(email);
  }

    private void setTags(final CreateRequest request) {
        final List<String> tags = new ArrayList<>(1);
        tags.add("st_registration");
        request.setTags(tags);
    }

    @Override
    public void sendRequest(CreateRequest createRequest, final String email) {
        // Without a callback nothing is sent and IllegalStateException is thrown.
        if (callback != null) {
            // Success and error both pass on the email captured from this call, not anything read
            // from the response.
            ZendeskConfig.INSTANCE.provider().requestProvider().createRequest(createRequest, new ZendeskCallback() {
                @Override
                public void onSuccess(final Object o) {
                    onCreated((CreateRequest) o);
                }

                public void onCreated(final CreateRequest request) {
                    callback.onRequestSuccess(email);
                }

                @Override
                public void onError(final ErrorResponse errorResponse) {
                    callback.onRequestError(errorResponse, email);
                }
            });
        } else {
            throw new IllegalStateException("No callback setCreator.");
        }
    }
  
  @Override
  public void setNamedIdentity(String email) {
    // The "N/A" placeholder set here is itself treated as unusable, so a later call can still
    // replace this identity.
    if (!isUsableName(getIdentityName())) {
      ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
          .withEmailIdentifier(email)
          .withNameIdentifier("N/A")
          .build());
    }
  }
  
  @Override
  public void setEmailIdentity(String email) {
    // Uses the same check as setNamedIdentity, but the new identity carries only the email,
    // without the placeholder name.
    if (!isUsableName(getIdentityName())) {
      ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
          .withEmailIdentifier(email)
          .build());
    }
  }

  private Identity getStoredIdentity() {
    return ZendeskConfig.INSTANCE.storage().identityStorage().getIdentity();
  }

  private String getIdentityName() {
    // The stored identity is cast to AnonymousIdentity; when none is stored the name is null.
    AnonymousIdentity identity = (AnonymousIdentity) getStoredIdentity();
    return identity != null ? identity.getName() : null;
  }
  
  private boolean isUsableName(String name) {
    if (name == null) {
      return false;
    }
    if (name.equals("N/A")) {
      return false;
    }
    return ZendeskHelper.isValidName(name);
  }
}
