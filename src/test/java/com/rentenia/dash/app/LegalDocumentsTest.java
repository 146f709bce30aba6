package com.rentenia.dash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 36: the four legal documents, each from its bundled JSON asset (English for a language without its own),
 * shown in the web view.
 */
public class LegalDocumentsTest extends AppStart {
    @Test
    public void legalRowsShowTheirBundledDocuments() throws Exception {
        toSupport();
        app.step("locale de_DE");
        final String[][] rows = {{"terms_of_service", "TermsOfServiceFragment", "Terms of Service"},
                {"privacy_policy", "PrivacyPolicyFragment", "Privacy Policy"},
                {"legal_notices", "LegalNoticesFragment", "Legal Notices"},
                {"open_source_licences", "OpenSourceLicencesFragment", "Open Source Licences"}};
        for (String[] row : rows) {
            app.step("click " + row[0]);
            assertEquals("MainActivity > " + row[1], app.screen());
            assertTrue(page("web_view").contains("<h1>" + row[2] + "</h1>"));
            app.step("back");
        }
    }
}
