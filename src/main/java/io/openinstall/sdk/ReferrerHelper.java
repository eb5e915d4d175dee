package io.openinstall.sdk;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The install referrer from Google Play. request blocks until Play answers (at most 5 s), so it
 * runs on worker threads only; without Play it ends at once with no referrer.
 */
class ReferrerHelper {
    private volatile String referrer;

    void request(Context context) {
        final CountDownLatch done = new CountDownLatch(1);
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            referrer = client.getInstallReferrer().getInstallReferrer();
                        } catch (Exception ignored) {
                        }
                    }
                    done.countDown();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        } finally {
            client.endConnection();
        }
    }

    String getReferrer() {
        return referrer;
    }
}
