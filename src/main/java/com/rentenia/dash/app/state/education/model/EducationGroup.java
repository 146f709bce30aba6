/*
 * Names the sections of education content. Each nested group has a private constructor and one
 * shared INSTANCE, so each group exists once and can be compared by reference. Every group reaches
 * the base class through the marker constructor, passing null.
 */
package com.rentenia.dash.app.state.education.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class EducationGroup {

    public static final class FirstSteps extends EducationGroup {
        public static final FirstSteps INSTANCE = new FirstSteps();

        private FirstSteps() {
            super(null);
        }
    }

    public static final class DiscoverMore extends EducationGroup {
        public static final DiscoverMore INSTANCE = new DiscoverMore();

        private DiscoverMore() {
            super(null);
        }
    }

    public static final class BecomeAnExpert extends EducationGroup {
        public static final BecomeAnExpert INSTANCE = new BecomeAnExpert();

        private BecomeAnExpert() {
            super(null);
        }
    }

    public static final class RenteniaWebshop extends EducationGroup {
        public static final RenteniaWebshop INSTANCE = new RenteniaWebshop();

        private RenteniaWebshop() {
            super(null);
        }
    }

    public static final class DemoMode extends EducationGroup {
        public static final DemoMode INSTANCE = new DemoMode();

        private DemoMode() {
            super(null);
        }
    }

    /**
     * Private, so the nested groups reach it only through the marker constructor below.
     */
    private EducationGroup() {
    }

    /**
     * The DefaultConstructorMarker argument is ignored (the nested groups pass null); this
     * constructor only delegates to the private no-argument one.
     */
    public EducationGroup(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
