/*
 * Builds a permission request step by step and, unless the context already holds every permission,
 * adds a headless RequestFragment to the activity's or fragment's manager. That fragment launches
 * the system prompt from onCreate and removes itself when the answer comes back. The permissions
 * and callback reach it as plain fields, so both must be set before request() is called.
 */
package com.qiyukf.unicorn.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

/**
 * Asks for runtime permissions for an activity (a FragmentActivity) or a fragment:
 * {@code PermissionRequest.with(activity).permissions(...).callback(...).request()}. The callback
 * hears onGranted when every permission is granted, at once if they already are, else onDenied.
 */
public final class PermissionRequest {

    private final Context context;
    private final FragmentManager fragmentManager;
    private String[] permissions;
    private PermissionCallback callback;

    private PermissionRequest(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public static PermissionRequest with(Activity activity) {
        // The cast means the activity must be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        return new PermissionRequest(activity, ((FragmentActivity) activity).getSupportFragmentManager());
    }

    public static PermissionRequest with(Fragment fragment) {
        // Uses the child manager so the request fragment lives and dies with the calling fragment.
        return new PermissionRequest(fragment.getContext(), fragment.getChildFragmentManager());
    }

    public static PermissionRequest withActivity(Activity activity) {
        return with(activity);
    }

    public static PermissionRequest withFragment(Fragment fragment) {
        return with(fragment);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        if (hasPermissions(context, permissions)) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // The commit runs at once rather than being queued, so the fragment is attached before
        // request() returns; allowing state loss lets this happen even after the host has saved
        // its state.
        fragmentManager.beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty permission list passes this loop untouched, so it counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface Callback extends PermissionCallback {
    }

    /**
     * Headless fragment that asks the system once and hands the answer to the callback.
     */
    public static final class RequestFragment extends Fragment {
        private String[] permissions;
        private PermissionCallback callback;
        /**
         * Registered while the field is initialised, because a launcher has to exist before the
         * fragment reaches CREATED; registering it later would fail.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The permissions and callback are never written to the saved state, so a fragment the
            // system rebuilds arrives with both null.
            if (callback == null) {
                // Recreated by the system without its request; nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty map, as happens when the prompt is dismissed without an answer, counts as
            // denied, and so does any single refusal. For example, {CAMERA=true,
            // RECORD_AUDIO=false} calls onDenied.
            if (!result.isEmpty() && !result.containsValue(false)) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
