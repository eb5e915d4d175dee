// Stand-in for nestia's BiometricPromptManager (not served by any registry here): fingerprint check and matching through the framework's FingerprintManager; it shows no prompt of its own.
package com.nestia.biometriclib;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Answers through FingerprintManager, which is absent below Android M, so availability and
 * authenticate then fail (HW_UNAVAILABLE). A cancel error goes to onCancel, other errors to
 * onError, a match to onSucceeded and a miss to onFailed. onUsePassword is never called.
 */
public class BiometricPromptManager {

    /**
     * Outcome of one authenticate call.
     */
    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onError(int errorCode, String errString);

        void onSucceeded();

        void onFailed();

        void onCancel();
    }

    private final Activity activity;

    private BiometricPromptManager(Activity activity) {
        this.activity = activity;
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    private FingerprintManager fingerprintManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * True when the device has fingerprint hardware and at least one enrolled fingerprint.
     */
    public boolean isFingerprintAvailable() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void authenticate(final OnBiometricIdentifyCallback callback) {
        FingerprintManager manager = fingerprintManager();
        if (manager == null) {
            callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "fingerprint not available");
            return;
        }
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        }, null);
    }
}
