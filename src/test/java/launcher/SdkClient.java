package launcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.rentenia.dash.auth.aidl.ApiKeyAuthenticationListener;
import com.rentenia.dash.sdk.ipc.MessageTypeChangeListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Another app of the phone using the app's SDK services: it binds one as the system hands it a binding (the
 * service created, its onBind binder to the caller; unbinding calls onUnbind and ends it) and speaks the
 * service's AIDL interface through that binder, as its own generated proxy would.
 */
public final class SdkClient {
    private final Intent intent;
    private final ServiceController<? extends Service> service;
    public final IBinder binder;

    public SdkClient(Class<? extends Service> service) {
        intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), service.getName());
        this.service = Robolectric.buildService(service, intent).create();
        binder = this.service.get().onBind(intent);
    }

    public void unbind() {
        service.get().onUnbind(intent);
        service.destroy();
    }

    /** ApiKeyAuthenticator.authenticate(appId, apiKey, listener): the listener's onResult (status, level) lands in result. */
    public void authenticate(String appId, String apiKey, int[] result) throws Exception {
        final ApiKeyAuthenticationListener.Stub listener = new ApiKeyAuthenticationListener.Stub() {
            @Override
            public void onResult(int status, int level) {
                result[0] = status;
                result[1] = level;
            }
        };
        call("com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticator", 1, data -> {
            data.writeString(appId);
            data.writeString(apiKey);
            data.writeStrongBinder(listener);
        });
    }

    /** MessageTypeProvider.getService(type): the binder of that type's MessageService. */
    public IBinder service(int type) throws Exception {
        return call(PROVIDER, IBinder.FIRST_CALL_TRANSACTION, data -> data.writeInt(type)).readStrongBinder();
    }

    /** MessageTypeProvider.getInfo(). */
    public Bundle info() throws Exception {
        final Parcel reply = call(PROVIDER, IBinder.FIRST_CALL_TRANSACTION + 1, data -> { });
        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
    }

    /** MessageService.isEnabled() of a service binder. */
    public static boolean enabled(IBinder service) throws Exception {
        return on(service).call(MESSAGE, IBinder.FIRST_CALL_TRANSACTION, data -> { }).readInt() != 0;
    }

    /** MessageService.registerListener(..) of a service binder: each onMessageTypeChanged bundle is added to got. */
    public static void listen(IBinder service, java.util.List<Bundle> got) throws Exception {
        final MessageTypeChangeListener.MessageTypeChangeListenerStub listener = new MessageTypeChangeListener.MessageTypeChangeListenerStub() {
            @Override
            public void onMessageTypeChanged(Bundle bundle) {
                got.add(bundle);
            }
        };
        on(service).call(MESSAGE, IBinder.FIRST_CALL_TRANSACTION + 4, data -> data.writeStrongBinder(listener));
    }

    /** MessageService.sendMessage(bundle) of a service binder: whether the service took it. */
    public static boolean send(IBinder service, Bundle bundle) throws Exception {
        return on(service).call(MESSAGE, IBinder.FIRST_CALL_TRANSACTION + 3, data -> {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        }).readInt() != 0;
    }

    private static final String PROVIDER = "com.rentenia.dash.sdk.ipc.AIDLMessageTypeProvider";
    private static final String MESSAGE = "com.rentenia.dash.sdk.ipc.AIDLMessageType";

    private SdkClient(IBinder binder) {
        intent = null;
        service = null;
        this.binder = binder;
    }

    private static SdkClient on(IBinder binder) {
        return new SdkClient(binder);
    }

    /** Transacts the call code with the interface token and the arguments written; a thrown exception is rethrown. */
    public Parcel call(String descriptor, int code, java.util.function.Consumer<Parcel> arguments) throws Exception {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        arguments.accept(data);
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        data.recycle();
        return reply;
    }
}
