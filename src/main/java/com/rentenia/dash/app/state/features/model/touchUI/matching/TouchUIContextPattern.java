/*
 * Immutable key made of side and context type, with no action, that gives value equality over both
 * fields so it can look up data for a whole context on one side.
 */
package com.rentenia.dash.app.state.features.model.touchUI.matching;

import com.rentenia.dash.app.state.features.model.touchUI.TouchUIContext;
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIFeature;

public class TouchUIContextPattern  {
    public final TouchUIFeature.TouchUISide touchUISide;
    public final TouchUIContext.TouchUIContextType touchUIContextType;

    public TouchUIContextPattern(TouchUIFeature.TouchUISide touchUISide,
                                 TouchUIContext.TouchUIContextType touchUIContextType) {
        this.touchUISide = touchUISide;
        this.touchUIContextType = touchUIContextType;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as TouchUIActionPattern: the multiplier is 31 and a null field
        // contributes 0. The result rests on identity-based enum hashes, so it can vary between
        // JVM runs.
        int result = touchUISide != null ? touchUISide.hashCode() : 0;
        result = 31 * result + (touchUIContextType != null ? touchUIContextType.hashCode() : 0);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requiring the exact class stops a subclass instance from comparing equal to an instance
        // of this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TouchUIContextPattern that = (TouchUIContextPattern) obj;

        if (touchUISide != that.touchUISide) {
            return false;
        }

        // Comparing with == works for enum constants, and a pattern with a null context type
        // equals another pattern only if that one's context type is null too.
        return touchUIContextType == that.touchUIContextType;
    }
}
