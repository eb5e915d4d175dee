/*
 * Declares a Binder callback interface whose stub takes incoming transactions and passes them to
 * three abstract handlers. Stub.onTransact checks the interface token, reads the arguments in a
 * fixed order, calls the matching method, then writes an empty success reply.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void onEventReported(String event, String payload) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the object
            // itself to callers in the same process.
            super.attachInterface(this, "com.huawei.gamebox.plugin.gameservice.service.ICallback");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1, 2 and 3 go to onStateChanged, onEventReported and onMessage, and the sender
            // must write the arguments in the order they are read here.
            if (code == 1) {
                data.enforceInterface("com.huawei.gamebox.plugin.gameservice.service.ICallback");
                onStateChanged(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.huawei.gamebox.plugin.gameservice.service.ICallback");
                onEventReported(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface("com.huawei.gamebox.plugin.gameservice.service.ICallback");
                onMessage(data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.huawei.gamebox.plugin.gameservice.service.ICallback");
                return true;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }
    }
}
