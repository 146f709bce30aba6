package com.rentenia.dash.lib.util;

import java.util.LinkedList;

/**
 * Wrapper class to reset multiple resetabbles
 */
public class ResettableGroup implements Resettable {

    /**
     * All the resettables of this group
     */
    private final LinkedList<Resettable> resettables = new LinkedList<>();

    public ResettableGroup(Resettable ... resettablesIn) {
        addResettables(resettablesIn);
    }

    /**
     * Add resettables to this group
     *
     * @param resettables comma delimited list of resettables
     */
    public void addResettables(Resettable ... resettables) {
        for (Resettable  resettable : resettables) {
            // Duplicates by equals are skipped, so each member resets once per group reset.
            if (!this.resettables.contains(resettable)) {
                this.resettables.add(resettable);
            }
        }
    }

    /**
     * Resets the resettables
     */
    @Override
    public void reset() {
        // Members reset in the order they were first added.
        for (Resettable  resettable : resettables) {
            resettable.reset();
        }
    }

}
