/*
 * Rx map step that turns a raw head gesture code into the SDK's head movement type.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.sdk.message.HeadMovement;
import com.rentenia.message.HeadGesture;

import rx.functions.Func1;

final class GestureTypeMapper<T, R> implements Func1 {
    public static final GestureTypeMapper INSTANCE = new GestureTypeMapper();

    GestureTypeMapper() {
    }

    @Override
    public Object call(Object obj) {
        return mapGesture((HeadGesture) obj);
    }

    /**
     * Code 0 maps to NOD and 1 maps to SHAKE. Any other code, such as 2, throws
     * IllegalArgumentException. HeadGestureFilter removes -1 before this step, but no other value
     * is screened out.
     */
    public final HeadMovement.HeadMovementType mapGesture(HeadGesture $receiver) {
        switch ($receiver.value) {
            case 0:
                return HeadMovement.HeadMovementType.NOD;
            case 1:
                return HeadMovement.HeadMovementType.SHAKE;
            default:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unknown gesture: ");
                stringBuilder.append($receiver.value);
                throw new IllegalArgumentException(stringBuilder.toString());
        }
    }
}
