/*
 * Immutable value key that combines side, context type and action type. equals and hashCode cover
 * all three fields, so two patterns built from the same values compare equal and can serve as the
 * same HashMap key or Set member.
 */
package com.rentenia.dash.app.state.features.model.touchUI.matching;

import com.rentenia.dash.app.state.features.model.touchUI.TouchUIContext;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIFeature;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIGesture;

public class TouchUIActionPattern  {
    /**
     * The fields are public but final, so the hash cannot change while an instance sits in a
     * hashed collection.
     */
    public final TouchUIFeature.TouchUISide touchUISide;
    public final TouchUIContext.TouchUIContextType contextType;
    public final TouchUIGesture.ActionType actionType;

    public TouchUIActionPattern(TouchUIFeature.TouchUISide side,
                                TouchUIContext.TouchUIContextType context,
                                TouchUIGesture.ActionType action) {
        this.touchUISide = side;
        this.contextType = context;
        this.actionType = action;
    }

    @Override
    public int hashCode() {
        // The fields are combined with the usual multiplier of 31, and a null field adds 0, so
        // null parts are allowed. Enum hashCode is identity-based and can differ between JVM runs,
        // so these hashes should not be stored.
        int result = touchUISide != null ? touchUISide.hashCode() : 0;
        result = 31 * result + (contextType != null ? contextType.hashCode() : 0);
        result = 31 * result + (actionType != null ? actionType.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means an instance of a subclass never equals an instance of this
        // class, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TouchUIActionPattern that = (TouchUIActionPattern) obj;

        // Enum constants are singletons, so comparing them with == is enough, and two null fields
        // count as equal.
        if (touchUISide != that.touchUISide) {
            return false;
        }
        if (contextType != that.contextType) {
            return false;
        }
        return actionType == that.actionType;
    }
}
