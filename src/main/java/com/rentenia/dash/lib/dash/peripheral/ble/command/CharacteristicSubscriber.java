/*
 * Base for components that react to service commands of selected types: commands whose type was
 * passed to setCharacteristics pass the broadcast filter and reach handleCommand on an I/O
 * scheduler.
 */
package com.rentenia.dash.lib.dash.peripheral.ble.command;

import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;

import java.util.Arrays;
import java.util.List;

public abstract class CharacteristicSubscriber implements Emitter<ServiceCommand> {

    private Subscription subscription;
    private List<ServiceCommand.ServiceCommandType> characteristics;

    public void setCharacteristics(ServiceCommand.ServiceCommandType... characteristics){
        this.characteristics = Arrays.asList(characteristics);
    }

    /**
     * setCharacteristics must run first, because the filter reads that list on every event.
     */
    public void subscribe(Observable<ServiceCommand<?>> broadcast) {
        subscription = broadcast.filter(c -> characteristics.contains(c.type))
                .compose(RxUtils.subscribeIoObserveIo())
                .subscribe(this::handleCommand);
    }

    void unsubscribe() {
        subscription.unsubscribe();
    }
}
