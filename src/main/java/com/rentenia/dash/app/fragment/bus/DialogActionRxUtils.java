/*
 * Helpers for reading typed values out of dialog actions on the event bus.
 * filterDialogActionWithPayloadType keeps only confirm-with-payload actions whose payload has a
 * given class. mapDialogActionToPayloadValue then unwraps each action into its payload and then
 * into the payload's value. Running the filter first is what keeps the casts in the mapper from
 * failing.
 */
package com.rentenia.dash.app.fragment.bus;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;
import rx.functions.Func1;

public final class DialogActionRxUtils {
    public static final DialogActionRxUtils INSTANCE = new DialogActionRxUtils();

    private DialogActionRxUtils() {
    }

    @NonNull
    public static final <T extends DialogAction, V> Observable.Transformer<T, V> mapDialogActionToPayloadValue(@NonNull final Class<V> payloadValueType) {
        return new Observable.Transformer<T, V>() {
            @NonNull
            @SuppressWarnings("unchecked")
            @Override
            public final Observable call(@NonNull Observable<T> source) {
                return source
                        .cast(DialogAction.ConfirmWithPayload.class)
                        .map(new Func1() {
                            @NonNull
                            @Override
                            public final Object call(Object it) {
                                return ((DialogAction.ConfirmWithPayload) it).getPayload();
                            }
                        })
                        .cast(Payload.class)
                        .map(new Func1() {
                            @NonNull
                            @Override
                            public final Object call(Object it) {
                                return ((Payload) it).getValue();
                            }
                        })
                        .cast(payloadValueType);
            }
        };
    }

    @NonNull
    public static final <V> Func1<DialogAction, Boolean> filterDialogActionWithPayloadType(@NonNull final Class<V> payloadType) {
        return new Func1<DialogAction, Boolean>() {
            @NonNull
            @Override
            public final Boolean call(@Nullable DialogAction action) {
                // The null and instanceof checks stop Cancel, Confirm or null actions before the
                // payload lookup. payloadType is matched against the payload object itself, not
                // its inner value, so a caller passes DatePayload rather than Date.
                return action != null && action instanceof DialogAction.ConfirmWithPayload
                        && payloadType.isInstance(((DialogAction.ConfirmWithPayload) action).getPayload());
            }
        };
    }
}
