package com.rentenia.dash.app.fragment.dialog;

import android.os.Bundle;

/**
 * An abstract {@link AlertDialogFragment} implementation.
 * The difference is that the configuration of StandaloneDialogFragment
 * is done in the class itself and does not need to be passed in as an argument.
 * Implement {@link #getConfiguration()} to deliver one.
 */
public abstract class StandaloneDialogFragment extends AlertDialogFragment {

    public StandaloneDialogFragment() {
        super();
        // getConfiguration runs before subclass field initializers, so it must not rely on
        // subclass instance fields.
        setArguments(getConfiguration());
    }

    protected abstract Bundle getConfiguration();
}
