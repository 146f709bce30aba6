/*
 * Records the welcome registration's progress: pending, shown, resolved, and whether it was shown.
 */
package com.rentenia.dash.app.util.validation;

public interface StateSink {
    
    void setWelcomeRegistrationPending();
    
    void setWelcomeRegistrationShown();

    boolean wasWelcomeRegistrationShown();
    
    void setWelcomeRegistrationResolved();
}
