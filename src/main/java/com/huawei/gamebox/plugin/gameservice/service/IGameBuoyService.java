/*
 * Declares a one-method Binder service that takes a request object and a callback, plus a Stub
 * helper that turns a raw IBinder into an IGameBuoyService. asInterface returns the local object
 * when the binder lives in this process. Otherwise it wraps the binder in Proxy, which turns each
 * sendRequest call into a transaction with code 1.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGameBuoyService extends IInterface {
    void sendRequest(RequestInfo requestInfo, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IGameBuoyService {
        public static IGameBuoyService asInterface(IBinder obj) {
            // A null binder gives a null service, so callers must check the result before using
            // it.
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
            // A non-null local object of the expected type means the service is in-process, so
            // calls skip marshalling entirely.
            if (iIn == null || !(iIn instanceof IGameBuoyService)) {
                return new Proxy(obj);
            }
            return (IGameBuoyService) iIn;
        }

        private static class Proxy implements IGameBuoyService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService
            public void sendRequest(RequestInfo reqInfo, ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
                    // A leading 1 or 0 tells the receiver whether a RequestInfo follows, so a null
                    // request arrives as null.
                    if (reqInfo != null) {
                        _data.writeInt(1);
                        reqInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder rather than failing.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
