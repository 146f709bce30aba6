package com.rentenia.dash.lib.backend.sync.model;

/**
 * One firmware release, as the update server reports it (Gson) or as the feature document lists it.
 */
public class FirmwareInfo {

    /** Version of the earbuds' main firmware, compared with FirmwareVersion. */
    public String kinetisVersion;

    /** The version shown to the user. */
    public String fullVersion;

    /** A release the server has withdrawn. */
    public boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }
}
