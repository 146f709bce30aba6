/*
 * Receives Android's GATT callbacks and republishes six kinds as GattEvent objects, each on its
 * own lazily created subject, so callers can subscribe to them as RxJava streams. Subjects are
 * keyed by an int id: 0 connection state, 1 services, 2 read, 3 write, 4 changed and 5 descriptor
 * write. Both the observable getters and the callback methods use these ids. One lock covers
 * subject creation, lookup and clearSubjects, so a callback and a subscriber asking for the same
 * kind at once get the same subject.
 */
package com.rentenia.dash.lib.dash.peripheral.control.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.rentenia.ble.GattEvent;
import com.rentenia.dash.lib.util.RxUtils;

import rx.subjects.PublishSubject;
import rx.Observable;
import rx.Observer;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GattCallbackHub extends BluetoothGattCallback {

    private Subject<GattEvent.ConnectionEvent, GattEvent.ConnectionEvent> connectionStateSubject;
    private Subject<GattEvent.ServiceDiscoveryEvent, GattEvent.ServiceDiscoveryEvent> servicesSubject;
    private Subject<GattEvent.CharacteristicReadEvent, GattEvent.CharacteristicReadEvent> characteristicReadSubject;
    private Subject<GattEvent.CharacteristicWriteEvent, GattEvent.CharacteristicWriteEvent> characteristicWriteSubject;
    private Subject<GattEvent.DescriptorWriteEvent, GattEvent.DescriptorWriteEvent> descriptorWriteSubject;
    private Subject<GattEvent.CharacteristicChangeEvent, GattEvent.CharacteristicChangeEvent> characteristicChangedSubject;

    /**
     * Held around every read or write of the six subject fields.
     */
    private final Lock lock = new ReentrantLock();

    public Observable<GattEvent.ConnectionEvent> connectionStateObservable() {
        return observeSubject(0);
    }

    public Observable<GattEvent.ServiceDiscoveryEvent> servicesObservable() {
        return observeSubject(1);
    }

    public Observable<GattEvent.CharacteristicReadEvent> characteristicReadObservable() {
        return observeSubject(2);
    }

    public Observable<GattEvent.CharacteristicWriteEvent> characteristicWriteObservable() {
        return observeSubject(3);
    }

    public Observable<GattEvent.DescriptorWriteEvent> descriptorWriteObservable() {
        // Ids 4 and 5 are not in declaration order: descriptor writes use 5 and characteristic
        // changes use 4, matching getOrCreateSubject and the callbacks below.
        return observeSubject(5);
    }

    public Observable<GattEvent.CharacteristicChangeEvent> characteristicChangedObservable() {
        return observeSubject(4);
    }

    @SuppressWarnings("unchecked")
    private <T extends GattEvent> Observable<T> observeSubject(int subjectId) {
        lock.lock();
        // The returned observable wraps the subject that is current at this call. If clearSubjects
        // runs before a later subscribe, that subscriber does not see events published to the new
        // subject.
        Observable<T> result = (Observable<T>) getOrCreateSubject(subjectId)
            .asObservable()
            .compose(RxUtils.subscribeIoObserveIo());
        lock.unlock();
        return result;
    }

    @SuppressWarnings("unchecked")
    private <T extends GattEvent> Observer<T> subjectFor(int subjectId) {
        lock.lock();
        Observer<T> result = ((Observer<T>) getOrCreateSubject(subjectId));
        lock.unlock();
        return result;
    }

    // subjects are created lazily, one per callback kind
    @SuppressWarnings("unchecked")
    private <T extends GattEvent> Subject<T, T> getOrCreateSubject(int subjectId) {
        // Each case creates its subject on first use and returns it. The double cast through the
        // raw Subject type lets a field with a concrete event type be returned as Subject<T, T>.
        // Ids outside 0 to 5 throw IllegalArgumentException.
        switch (subjectId) {
            case 0:
                if (connectionStateSubject == null) {
                    connectionStateSubject = newSubject();
                }
                return (Subject<T, T>) (Subject) connectionStateSubject;

            case 1:
                if (servicesSubject == null) {
                    servicesSubject = newSubject();
                }
                return (Subject<T, T>) (Subject) servicesSubject;

            case 2:
                if (characteristicReadSubject == null) {
                    characteristicReadSubject = newSubject();
                }
                return (Subject<T, T>) (Subject) characteristicReadSubject;

            case 3:
                if (characteristicWriteSubject == null) {
                    characteristicWriteSubject = newSubject();
                }
                return (Subject<T, T>) (Subject) characteristicWriteSubject;

            case 4:
                if (characteristicChangedSubject == null) {
                    characteristicChangedSubject = newSubject();
                }
                return (Subject<T, T>) (Subject) characteristicChangedSubject;

            case 5:
                if (descriptorWriteSubject == null) {
                    descriptorWriteSubject = newSubject();
                }
                return (Subject<T, T>) (Subject) descriptorWriteSubject;

            default:
                throw new IllegalArgumentException(String.format("Unknown subject int: %d", subjectId));
        }
    }

    private <T extends GattEvent> Subject<T, T> newSubject() {
        // Wrapping the PublishSubject in a SerializedSubject delivers onNext and onError calls
        // from different threads one at a time. A PublishSubject only passes on events emitted
        // after a subscriber joins.
        return new SerializedSubject<>(PublishSubject.create());
    }
    
    /**
     * Each subject's subscribers go through RxUtils.unsubscribeAllSubscriptions, then the field is
     * cleared; the next getter or callback for that id creates a fresh subject.
     */
    public void clearSubjects() {
        lock.lock();
        RxUtils.unsubscribeAllSubscriptions(connectionStateSubject);
        connectionStateSubject = null;

        RxUtils.unsubscribeAllSubscriptions(servicesSubject);
        servicesSubject = null;

        RxUtils.unsubscribeAllSubscriptions(characteristicReadSubject);
        characteristicReadSubject = null;

        RxUtils.unsubscribeAllSubscriptions(characteristicWriteSubject);
        characteristicWriteSubject = null;

        RxUtils.unsubscribeAllSubscriptions(descriptorWriteSubject);
        descriptorWriteSubject = null;

        RxUtils.unsubscribeAllSubscriptions(characteristicChangedSubject);
        characteristicChangedSubject = null;
        lock.unlock();
    }

    //@formatter:off
    @Override public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        publish(new GattEvent.ConnectionEvent(gatt, status, newState), 0); }

    @Override public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        publish(new GattEvent.ServiceDiscoveryEvent(gatt, status), 1); }

    @Override public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Read and changed events also carry the characteristic's instance id and the wall-clock
        // time of the callback.
        publish(new GattEvent.CharacteristicReadEvent(gatt, characteristic.getUuid(), characteristic.getValue(), status, characteristic.getInstanceId(), System.currentTimeMillis()), 2); }

    @Override public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        publish(new GattEvent.CharacteristicWriteEvent(gatt, characteristic.getUuid(), characteristic.getValue(), status), 3); }

    @Override public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        publish(new GattEvent.CharacteristicChangeEvent(gatt, characteristic.getUuid(), characteristic.getValue(), characteristic.getInstanceId(), System.currentTimeMillis()), 4); }

    @Override public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        publish(new GattEvent.DescriptorWriteEvent(gatt, descriptor.getUuid(), status), 5); }

    /**
     * These three callbacks only call the base class and publish nothing, so no stream exists for
     * descriptor reads, reliable writes or RSSI.
     */
    @Override public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status); }

    @Override public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status); }

    @Override public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status); }
    //@formatter:on

    private <T extends GattEvent> void publish(T event, int id) {
        // A callback that arrives before anyone subscribes still creates the subject here, and the
        // PublishSubject then drops the event.
        Observer subject = subjectFor(id);
        try {
            subject.onNext(event);
        } catch (Exception error) {
            // An exception from onNext is sent to the same subject as onError. Under the Rx
            // contract that ends the subject, so later events of that kind are not delivered until
            // clearSubjects lets a new one be created.
            subject.onError(error);
        }
    }

}
