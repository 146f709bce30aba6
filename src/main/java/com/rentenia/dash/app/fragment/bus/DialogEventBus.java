/*
 * The single app-wide bus that carries DialogAction events between dialogs and the code listening
 * for them.
 */
package com.rentenia.dash.app.fragment.bus;

public final class DialogEventBus extends Bus<DialogAction> {
    public static final DialogEventBus INSTANCE = new DialogEventBus();

    private DialogEventBus() {
    }
}
