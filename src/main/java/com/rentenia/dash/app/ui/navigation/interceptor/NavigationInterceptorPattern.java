/*
 * Holds one interception rule: the section transition it refers to, an Observable<Boolean>
 * condition, and the section and action to navigate to instead. Subclasses fill a PatternBuilder
 * in their constructor and supply the target section by overriding a(). createNavigationRequest
 * turns the stored target into a NavigationEvent. All fields are final and fixed at construction.
 */
package com.rentenia.dash.app.ui.navigation.interceptor;

import com.rentenia.dash.app.ui.navigation.NavigationEvent;
import com.rentenia.dash.app.ui.navigation.NavigationManager;

import rx.Observable;

public abstract class NavigationInterceptorPattern {

    /**
     * Copied from the builder, and stays 0 when setInterest is never called.
     */
    public final int interest;

    public final String fromSection;
    public final String toSection;

    public final Observable<Boolean> condition;

    public final String newToSection;
    public final Object newToSectionData;
    public final NavigationManager.Action action;

    NavigationInterceptorPattern(final PatternBuilder builder) {
        this.interest = builder.interest;

        this.fromSection = builder.fromSection;
        this.toSection = builder.toSection;

        this.action = builder.action;

        // a() is overridable and runs before the subclass constructor body, so overrides must
        // return their value without reading their own instance fields.
        this.newToSection = a();

        this.condition = builder.condition;

        this.newToSectionData = builder.newToSectionData;
    }

    public abstract String a();

    /**
     * Builds a new event on each call from the stored action, target section and data.
     */
    public NavigationEvent createNavigationRequest() {
        return new NavigationEvent(action, newToSection, newToSectionData);
    }

    @Override
    public String toString() {
        return "NavigationInterceptorPattern{" +
                "interest=" + interest +
                ", fromSection='" + fromSection + '\'' +
                ", toSection='" + toSection + '\'' +
                ", condition=" + condition +
                ", newToSection='" + newToSection + '\'' +
                ", newToSectionData=" + newToSectionData +
                ", action=" + action +
                '}';
    }

    static class PatternBuilder {

        private int interest;

        /**
         * Either section may stay null; each subclass shown sets only one of them.
         */
        private String fromSection = null;
        private String toSection = null;

        private Observable<Boolean> condition;

        private Object newToSectionData = null;
        private NavigationManager.Action action;

        PatternBuilder setInterest(final int interest) {
            this.interest = interest;
            return this;
        }

        public PatternBuilder setFromSection(final String fromSection) {
            this.fromSection = fromSection;
            return this;
        }

        PatternBuilder setToSection(final String toSection) {
            this.toSection = toSection;
            return this;
        }

        PatternBuilder setCondition(final Observable<Boolean> condition) {
            this.condition = condition;
            return this;
        }

        PatternBuilder setAction(final NavigationManager.Action action) {
            this.action = action;
            return this;
        }
    }
}
