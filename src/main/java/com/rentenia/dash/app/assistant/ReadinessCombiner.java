/*
 * Reduces the five readiness flags to one value: the result is true only when all five are true,
 * as the nested checks in isReady show.
 */
package com.rentenia.dash.app.assistant;

import rx.functions.Func5;

final class ReadinessCombiner implements Func5<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>
{
    public static final ReadinessCombiner INSTANCE = new ReadinessCombiner();

    @Override
    public Boolean call(Boolean isRequiredPeripheralConnectionAvailable, Boolean isSupportedOnPeripheral,
            Boolean isSelectedOnPeripheral, Boolean isSupportedOnDevice, Boolean isInitializedOnDevice)
    {
        return isReady(isRequiredPeripheralConnectionAvailable, isSupportedOnPeripheral,
                isSelectedOnPeripheral, isSupportedOnDevice, isInitializedOnDevice);
    }

    /**
     * Arguments arrive in combineLatest order: audio connected, supported, selected, available on
     * device, signed in. Any false flag leaves ready false; for example, all true except signed in
     * gives false. A null flag throws when unboxed, since each one is read with booleanValue.
     */
    public final boolean isReady(Boolean isRequiredPeripheralConnectionAvailable, Boolean isSupportedOnPeripheral,
            Boolean isSelectedOnPeripheral, Boolean isSupportedOnDevice, Boolean isInitializedOnDevice)
    {
        boolean ready = false;
        if(isRequiredPeripheralConnectionAvailable.booleanValue())
        {
            if(isSupportedOnPeripheral.booleanValue())
            {
                if(isSelectedOnPeripheral.booleanValue())
                {
                    if(isSupportedOnDevice.booleanValue())
                    {
                        if(isInitializedOnDevice.booleanValue())
                        {
                            ready = true;
                        }
                    }
                }
            }
        }

        return ready;
    }
}
