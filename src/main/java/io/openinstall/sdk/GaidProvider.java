/*
 * Gets the advertising id by binding to the Play services advertising-id service, waiting for its
 * binder on a one-slot queue, then making two raw binder calls: one for the id string and one for
 * the limit-tracking flag. Each getInfo call binds and unbinds its own connection, so calls share
 * no state, and any failure along the way ends in null rather than an exception.
 */
package io.openinstall.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Google advertising id, asked of Google Play services through its binder interface. Blocks,
 * so it runs on worker threads only.
 */
class GaidProvider {
    /**
     * Interface token written first into each request Parcel; the service checks it before it
     * handles the call.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    static class Info {
        private final String id;
        private final boolean limited;

        Info(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }

        String getId() {
            return id;
        }

        /** The user limited ad tracking. */
        boolean isLimited() {
            return limited;
        }
    }

    /**
     * Null without Play services, or when it does not answer within 10 s.
     */
    static Info getInfo(Context context) {
        // With room for one binder, the first one handed over is kept, and offer drops any later
        // one without blocking the callback thread.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try {
            // bindService returns false when no service matches the intent, for example without
            // Play services, so null comes back at once.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        try {
            // Waits for onServiceConnected, which the main thread's looper delivers; called on the
            // main thread, this wait could only end by timing out.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            String id;
            boolean limited;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Code 1 asks for the id; readException rethrows an error the service reported,
                // and the outer catch turns it into null.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                data.recycle();
                reply.recycle();
            }
            data = Parcel.obtain();
            reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(1);
                // Code 2 asks for the limit flag; a non-zero reply int means the user limited ad
                // tracking.
                binder.transact(2, data, reply, 0);
                reply.readException();
                limited = reply.readInt() != 0;
            } finally {
                data.recycle();
                reply.recycle();
            }
            return new Info(id, limited);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Runs on every path after a successful bind, including timeout and errors, so the
                // connection is never left bound.
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }
}
