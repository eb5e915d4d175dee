/*
 * Manages a single floating buoy window drawn over a host app or game and the larger dialog it
 * opens through a remote service. Public entry points record host context and app info, decide
 * from the saved hide state and create mode whether to show, hide or wait, and then build window
 * layout params and a small view. All window add, remove and refresh work is posted as messages to
 * one handler on the main looper. Remote callbacks feed red-point and big-dialog results back into
 * the shared flags, which the posted messages read when they run.
 */
package app.dortatro.handler;

import buoy.analytics.BuoyAnalytics;
import app.cutout.BuoyBridgeCallback;
import app.cutout.CutoutHelper;
import app.buoy.log.BuoyLog;
import app.buoy.remote.Action;
import app.buoy.remote.BuoyServiceApiClient;
import app.buoy.remote.RemoteBuoyApi;
import app.buoy.remote.TaskQueue;
import app.buoy.storage.BuoyPositionStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.api.SwitchGameAccountListener;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;
import com.huawei.appmarket.component.buoycircle.impl.utils.DensityUtils;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;
import com.huawei.appmarket.component.buoycircle.impl.utils.ResourceUtils;
import com.huawei.appmarket.component.buoycircle.impl.view.FloatWindowSmallView;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";

    /**
     * Message codes read by the handler from getMsgHandler: SHOW refreshes the view, RED updates
     * the red point, ERROR shows a toast, and ADD and REMOVE attach or detach the view.
     */
    private static final int MSG_WHAT_BUOY_SHOW = 1;
    private static final int MSG_WHAT_BUOY_RED = 2;
    private static final int MSG_WHAT_BUOY_ERROR = 3;
    private static final int MSG_WHAT_BUOY_ADD = 1001;
    private static final int MSG_WHAT_BUOY_REMOVE = 1002;

    /**
     * Minimum app market version code that is asked for red-point info. Below it,
     * requestBuoyRedInfo sets the red state locally instead.
     */
    private static final int GAMEBOX_VERSION_CODE = 90000000;

    /**
     * Lazily created by the synchronized getInstance, so every caller shares the one manager and
     * its fields.
     */
    private static FloatWindowManager instance = null;

    /**
     * Read by autoHideRunnable and set by the big-dialog callbacks. The posted SHOW message lets
     * the small view refresh after it changes.
     */
    private boolean bigBuoyOpen = false;

    /**
     * Set to true only when createLayoutParams applies a cutout mode. Nothing in this class sets
     * it back to false.
     */
    private boolean layoutAdjusted;

    /**
     * -1 means no red info yet. The red point is shown only when this equals 0, so -1 and 1 both
     * hide it.
     */
    private int redNoticeState = -1;

    protected Context context;

    /**
     * Built once from the context's main looper and then reused, so every window change runs on
     * the UI thread in posting order.
     */
    private Handler msgHandler;

    /**
     * Guards the check-then-create and check-then-remove of smallWindowView against concurrent
     * show and remove calls.
     */
    private final Object lock = new Object();

    /**
     * Non-null from the moment showSmallBuoy creates it until removeSmallWindow clears it. It may
     * already be set before the posted ADD has attached it.
     */
    private FloatWindowSmallView smallWindowView;

    /**
     * Built lazily in showSmallBuoy and cleared on removal, so a later show computes a fresh
     * position from the stored coordinates.
     */
    private WindowManager.LayoutParams layoutParams;

    private AppInfo appInfo;
    private String appId;
    private String cpId;
    private String gamePackageName;
    /**
     * 0 requests a show, 1 requests the buoy to start hidden, and 2 forces a show even when a hide
     * event is saved. See tryShowBuoy.
     */
    private int createMode;

    /**
     * Passed to the sub-account switch handler in showGameboxBuoy. It may still be null if no
     * listener was set.
     */
    private SwitchGameAccountListener switchAccountListener;

    /**
     * Registered as the session callback in showSmallBuoy. It posts SHOW rather than touching the
     * view, because the caller's thread is unknown.
     */
    private Action showRunnable = new Action() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = MSG_WHAT_BUOY_SHOW;
            getMsgHandler().sendMessage(message);
        }
    };

    /**
     * Registered as the dialog callback. It marks the big dialog closed only while it is open, so
     * repeated calls do not post extra refreshes.
     */
    private Action autoHideRunnable = new Action() {
        @Override
        public void run() {
            if (FloatWindowManager.getInstance().isBigBuoyOpen()) {
                FloatWindowManager.getInstance().setBigBuoyClosed(true);
            }
        }
    };

    /**
     * Shared by both red-info request paths. A null response is logged and dropped, so
     * redNoticeState keeps its old value.
     */
    private TaskQueue.TaskCallback redInfoCallback = new TaskQueue.TaskCallback() {
        @Override
        public void onFinish(int resultCode, String response) {
            if (response == null) {
                BuoyLog.logError(TAG, "getBuoyRedInfo resp is null");
                return;
            }
            BuoyLog.logInfo(TAG, "getBuoyRedInfo onResult result:" + resultCode + ", data:" + response);
            parseRedInfo(response);
        }
    };

    /**
     * Synchronized so that two first calls on different threads cannot create two managers.
     */
    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * With no context it returns a new Handler that is not cached and has no handleMessage
     * override. Messages sent to it are not acted on, and it needs a looper on the calling thread.
     */
    private Handler getMsgHandler() {
        if (null != msgHandler) {
            return msgHandler;
        }

        if (null == context) {
            BuoyLog.logError(TAG, "mContext is null, getMsgHandler failed");
            return new Handler();
        }

        // The messages are handled in the order they were posted. For example, an ADD followed by
        // a REMOVE attaches the view and then detaches it.
        msgHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BuoyLog.logDebug(TAG, "handleMessage:" + msg.what);
                if (MSG_WHAT_BUOY_SHOW == msg.what) {
                    if (null != smallWindowView) {
                        smallWindowView.cancelAutoHide();
                        smallWindowView.refreshVisibility();
                    }
                } else if (MSG_WHAT_BUOY_RED == msg.what) {
                    refreshSmallViewVisible();
                } else if (MSG_WHAT_BUOY_ERROR == msg.what) {
                    Toast.makeText(context,
                            ResourceUtils.getString("c_dortatro_floatwindow_click_fail_toast"),
                            Toast.LENGTH_LONG).show();
                } else if (MSG_WHAT_BUOY_ADD == msg.what) {
                    addSmallWindow();
                } else if (MSG_WHAT_BUOY_REMOVE == msg.what) {
                    removeSmallWindow();
                }
            }
        };

        return msgHandler;
    }

    /**
     * Requires context and appInfo to be set, since both are dereferenced. The start position
     * comes from getBuoyX and getBuoyY.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams;
        String packageName = context.getPackageName();
        // For the account app or a non-Activity context, create LayoutParams with TYPE_APPLICATION_OVERLAY.
        if ("com.huawei.hwid".equals(packageName) || !(context instanceof Activity)) {
            // An overlay type is needed when there is no activity window token to attach to.
            // NOT_TOUCH_MODAL lets touches outside the buoy reach the windows below, and
            // LAYOUT_IN_SCREEN positions the window against the full screen.
            layoutParams =
                new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } else {
            // An application window attaches to the activity, so it only lives while that activity
            // does. NOT_FOCUSABLE keeps key input with the host.
            layoutParams =
            new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With a top-left gravity, x and y are pixel offsets from the screen's top-left corner,
        // matching what getBuoyX and getBuoyY return.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = FloatWindowManager.getInstance().getBuoyX();
        layoutParams.y = FloatWindowManager.getInstance().getBuoyY();
        layoutParams.setTitle("com.huawei.hms.game.circle");

        // The cutout mode is set only when the notch display setting is off and the app's package
        // is adapted for it, and this is what makes isLayoutAdjusted true.
        boolean isCutoutOff = CutoutHelper.getInstance().isDisplayNotchSettingOff(context);
        if (isCutoutOff && CutoutHelper.getInstance().isNotchAdaptedFor(context, appInfo.getPackageName())) {
            CutoutHelper.getInstance().setLayoutInDisplayCutoutMode(layoutParams);
            layoutAdjusted = true;
        }

        return layoutParams;
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Null info keeps the app fields from the previous call, and setHostPackage then receives that
     * earlier package name. Only the gamebox host itself uses the gamebox package. Every other host,
     * and a null context, use the app market.
     */
    private void initBuoyParams(Context context, AppInfo info, int mode) {
        this.context = context;
        this.createMode = mode;
        String packageName = "com.huawei.gamebox";
        if (null != context) {
            ResourceUtils.init(context);
            packageName = "com.huawei.gamebox".equals(this.context.getPackageName())
                  ? "com.huawei.gamebox" : "com.huawei.appmarket";

        } else {
            packageName = "com.huawei.appmarket";
        }
        if (null != info) {
            this.appId = info.getAppId();
            this.cpId = info.getCpId();
            this.gamePackageName = info.getPackageName();
            this.appInfo = info;
        }

        BuoyServiceApiClient.getInstance().setPackageName(packageName);
        BuoyServiceApiClient.getInstance().setHostPackage(gamePackageName);
    }

    /**
     * Runs on the handler thread. Any exception from addView, for example a window token that is
     * no longer valid, is logged and swallowed, and the view stays assigned.
     */
    private void addSmallWindow() {
        try {
            if (null != smallWindowView) {
                // The notice is shown first, and the install state is reported only after addView
                // succeeds.
                BuoyAutoHideManager.getInstance().showNotice(context);
                getWindowManager(context).addView(smallWindowView, layoutParams);
                BuoyAnalytics.getInstance().reportInstallState(context, appInfo);
                BuoyLog.logInfo(TAG, "end addSmallWindow");
            } else {
                BuoyLog.logError(TAG, "smallWindow is null when add view!");
            }
        } catch (Exception e) {
            BuoyLog.logError(TAG, "add small window exception");
        }
    }

    /**
     * initBuoyParams must come first, because tryShowBuoy checks the context and appInfo that it
     * stores.
     */
    protected void showBuoyWindow(Context context, AppInfo info, int mode) {
        initBuoyParams(context, info, mode);
        tryShowBuoy();
    }

    /**
     * Listens for multi-window changes, removing the buoy on entry and showing it again on exit.
     * It is registered again on every tryShowBuoy call that gets past the early checks.
     */
    private void registerMultiWindowListener() {
        if (!MultiWindowAdapter.getInstance().isSupported()) {
            BuoyLog.logWarn(TAG, "register failed, not support multi window mode");
            return;
        }
        MultiWindowAdapter.getInstance().registerStateListener(new MultiWindowAdapter.Callback() {
            @Override
            public void onEnterMultiWindow() {
                //in multi window mode, remove buoy
                removeSmallBuoy();
            }

            @Override
            public void onLeaveMultiWindow() {
                //exit multi window mode, show buoy.
                showSmallBuoy();
            }
        });

    }

    /**
     * Works through the checks in order and then decides. It returns early without a context or
     * app info, in multi-window mode, or when the app is in the background. Otherwise it
     * reconciles the create mode with the saved hide event, and then either shows the buoy, leaves
     * it hidden, or asks whether a new red notice should override the hide.
     */
    private void tryShowBuoy() {
        setRequestShow(true);
        if (context == null || appInfo == null) {
            BuoyLog.logWarn(TAG, "mContext = " + context + ",appInfo is null?" + (appInfo == null));
            return;
        }

        // No listener is registered on this path, so onLeaveMultiWindow cannot show the buoy later
        // unless an earlier call already registered one.
        if (MultiWindowAdapter.getInstance().isInMultiWindowMode()) {
            BuoyLog.logError(TAG, "current window is on multi window state");
            return;
        }

        if (PackageManagerHelper.isInBackground(context, appInfo.getPackageName())) {
            BuoyLog.logError(TAG, "app in background not show buoy");
            return;
        }

        getInstance().registerMultiWindowListener();

        // Read before the create-mode branches change the hide cache. The relaunch check below
        // therefore uses the mode saved before this call.
        int currentHideMode = BuoyHideCacheManager.getInstance().getHideMode(context, appInfo.getAppId(), appInfo.getPackageName());
        BuoyLog.logInfo(TAG, "createMode:" + createMode
                 + ",currentHideMode:" + currentHideMode);
        // show mode create, need to remove hide event.
        if (createMode == 0 && currentHideMode == 1) {
            // Mode 0 with a saved hide mode of 1 clears the hide. With a saved mode of 2 the event
            // is kept and the hidden branch below still applies.
            BuoyLog.logInfo(TAG, "need to show buoy, remove hide event");
            BuoyHideCacheManager.getInstance().removeHideEvent(context, appInfo);
        }
        // hide mode create, need to save a default hide event.
        if (createMode == 1 && !BuoyHideCacheManager.getInstance().hasHideEvent(context, appInfo)) {
            // Saved only when no event exists, so an existing event and its mode are kept. This
            // save makes the hasHideEvent check below true.
            BuoyLog.logInfo(TAG, "need to default hide buoy, save default hide event");
            BuoyHideCacheManager.getInstance().saveHideEvent(context, appInfo, 1);
        }
        //has hide event
        if (BuoyHideCacheManager.getInstance().hasHideEvent(context, appInfo)) {
            //force show buoy
            if (createMode == 2) {
                // Force-show clears the event and stops the shake sensor before showing, so
                // onReverseUp does not try to show the buoy again.
                BuoyLog.logInfo(TAG, "remove hide event, force show buoy");
                BuoyHideCacheManager.getInstance().removeHideEvent(context, appInfo);
                BuoyReverseSensorManager.getInstance().unregisterSensor();
                startBuoyActivity();
                return;
            }

            // While hidden, a supported reverse sensor is registered so that the user can bring
            // the buoy back by that gesture.
            getInstance().autoHideSmallWindow();
            // Example: with a saved mode of 2 and no relaunch, the buoy stays hidden and no
            // red-notice request is made.
            if (currentHideMode == 2
                && !BuoyHideCacheManager.getInstance().isAppRelaunch(context, appInfo)) {
                BuoyLog.logDebug(TAG, "app not relaunch, continue hide buoy");
                return;
            }

            // Hidden, but the buoy may still be shown if the server reports a new red notice.
            checkNewRedNotice();
        } else {
            startBuoyActivity();
        }
    }

    /**
     * Sends the stored app id, cp id and package. Only a value of exactly 1 shows the buoy, and a
     * null response or a missing field leaves it hidden.
     */
    private void checkNewRedNotice() {
        RemoteBuoyApi.getInstance().requestNewRedNotice(context,
                new TaskQueue.TaskCallback() {
                    @Override
                    public void onFinish(int rtnCode, String response) {
                        if (null != response) {
                            try {
                                BuoyLog.logInfo(TAG, "getBuoyNewRedNotice result:" + rtnCode
                                        + ", data:" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                int hasNewRedNotice = jsonObject.getInt("hasNewRedNotice");
                                // Clears the hide event and stops the sensor before showing,
                                // matching the force-show path in tryShowBuoy.
                                if (1 == hasNewRedNotice) {
                                    BuoyHideCacheManager.getInstance().removeHideEvent(context, appInfo);
                                    BuoyReverseSensorManager.getInstance().unregisterSensor();
                                    startBuoyActivity();
                                }
                            } catch (JSONException ex) {
                                BuoyLog.logError(TAG, "getBuoyRed new message meet JSONException");
                            }
                        }
                    }
                }, appId, cpId, gamePackageName);
    }


    /**
     * Logs the requested show state
     *
     * @param requestShow boolean
     */
    private void setRequestShow(final boolean requestShow) {
        BuoyLog.logDebug(TAG, "setRequestShow:" + requestShow);
    }

    /**
     * Resetting redNoticeState to -1 hides the red point on the next refresh until new red info
     * arrives.
     */
    private void setBigBuoyOpenState(boolean open) {
        bigBuoyOpen = open;
        redNoticeState = -1;
    }

    /**
     * The field is written before RED is posted, so the handler's refreshSmallViewVisible reads
     * the new value. A response without "isNeedRed" throws a JSONException and changes nothing.
     */
    private void parseRedInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("isNeedRed");
            BuoyLog.logDebug(TAG, "getBuoyRedInfo isNeedRed:" + result);
            getInstance().redNoticeState = result;
            Message message = new Message();
            message.what = MSG_WHAT_BUOY_RED;
            getMsgHandler().sendMessage(message);
        } catch (JSONException ex) {
            BuoyLog.logError(TAG, "getBuoyRedInfo resp JSONException");
        } catch (IllegalArgumentException e) {
            BuoyLog.logError(TAG, "getBuoyRedInfo resp IllegalArgumentException");
        }
    }

    /**
     * Calls refreshSmallViewVisible directly on the calling thread rather than posting RED.
     */
    private void updateRedState(int state) {
        redNoticeState =  state;
        refreshSmallViewVisible();
    }

    /**
     * The field is copied to a local so that a concurrent clear between the null check and the
     * call cannot cause a null dereference. Example: a state of 0 shows the point, and 1 or -1
     * hides it.
     */
    private void refreshSmallViewVisible() {
        FloatWindowSmallView view = smallWindowView;
        if (view != null) {
            view.setRedPointVisible(redNoticeState == 0);
        }
    }

    /**
     * When the notch setting is off and no cutout info is known yet, it first adapts the activity
     * or starts a bridge activity and returns without showing the small buoy.
     */
    private void startBuoyActivity() {
        boolean isCutoutOff = CutoutHelper.getInstance().isDisplayNotchSettingOff(context);
        if (isCutoutOff  && CutoutHelper.getInstance().getCutoutInfo(context) == null) {
            if (context instanceof Activity) {
                CutoutHelper.getInstance().adaptActivity((Activity) context);
            } else {
                Intent intent = BuoyBridgeActivity.createIntent(context,
                        BuoyBridgeCallback.class.getName());
                // NEW_TASK is required for startActivity from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }
        // With cutout info known or the notch setting on, it shows right away.
        showSmallBuoy();
    }

    /**
     * The result comes back through BigBuoyCallback into onFinishBigBuoyResult.
     */
    public void finishBigBuoy(final Context context) {
        if (context == null) {
            BuoyLog.logWarn(TAG, "finish big buoy, context is null");
            return;
        }
        RemoteBuoyApi.getInstance().finishBuoyDialog(context,
            new BigBuoyCallback(), appId, cpId, gamePackageName);
    }

    /**
     * Requests the red point info of the buoy
     */
    public void requestBuoyRedInfo(final Context context) {
        // The red state is set through one of two paths: the remote request for the gamebox host
        // or a new enough app market, and a local value of 0 otherwise.
        if (context == null) {
            BuoyLog.logWarn(TAG, "get buoy red info, context is null");
            return;
        }
        PackageManagerHelper packageManagerHelper = new PackageManagerHelper(context);
        boolean isGamebox = "com.huawei.gamebox".equals(context.getPackageName());
        if (isGamebox) {
            BuoyLog.logInfo(TAG, "small buoy is applied in gamebox h5");
            RemoteBuoyApi.getInstance().requestRedInfo(context, redInfoCallback, appId, cpId, gamePackageName);
        } else {
            int versionCode = packageManagerHelper.getVersionCode("com.huawei.appmarket");
            // Example: an app market version of 89999999 is below the threshold, so the red state
            // is set to 0 and the point shows without asking.
            if (versionCode >= GAMEBOX_VERSION_CODE) {
                RemoteBuoyApi.getInstance().requestRedInfo(context, redInfoCallback, appId, cpId, gamePackageName);
            } else {
                //Older app market versions are not asked; set the red state directly
                getInstance().updateRedState(0);
            }
        }
    }

    public boolean isBigBuoyOpen() {
        return bigBuoyOpen;
    }

    /**
     * A stored fraction of the screen height is converted to pixels. Example: a height of 2000
     * with a fraction of 0.25 gives 500, minus a top bar of 60 if the view exists, which gives
     * 440. A negative fraction falls back to the default y.
     */
    public int getBuoyY() {
        int positionY;
        float buoyY = BuoyPositionStore.getInstance(context).getPositionY();
        if (buoyY >= 0) {
            positionY = (int) (DensityUtils.getScreenHeight(context) * buoyY);
            if (smallWindowView != null) {
                positionY -= smallWindowView.getTopBarHeight();
            }
        } else {
            positionY = DensityUtils.getDefaultY(context);
        }

        return positionY;
    }

    /**
     * Unlike getBuoyY, a stored x of exactly 0 also uses the default. Example: a width of 1080
     * with a fraction of 0.5 gives 540.
     */
    public int getBuoyX() {
        int positionX;
        float buoyX = BuoyPositionStore.getInstance(context).getPositionX();
        if (buoyX > 0) {
            positionX = (int) (DensityUtils.getScreenWidth(context) * buoyX);
        } else {
            positionX = DensityUtils.getDefaultX(context);
        }

        return positionX;
    }

    /**
     * True once a cutout mode has been applied to the layout params.
     */
    public boolean isLayoutAdjusted() {
        return layoutAdjusted;
    }

    /**
     * Forwards the finish-dialog result into onFinishBigBuoyResult, the same handler used by the
     * callback registered in showSmallBuoy.
     */
    private class BigBuoyCallback implements TaskQueue.TaskCallback {
        @Override
        public void onFinish(int resultCode, String response) {
            onFinishBigBuoyResult(resultCode, response);
        }
    }

    /**
     * retCode 0 marks the big buoy open and 2 marks it closed. The flag is set before posting SHOW
     * so the handler reads the new value. Other retCodes change nothing.
     */
    private class GameboxBuoyCallback implements TaskQueue.TaskCallback {
        @Override
        public void onFinish(int resultCode, String response) {
            BuoyLog.logInfo(TAG, "showGameboxBuoyWindow onResult:" + resultCode + ", data:" + response);
            // Only a result code of 0 with a non-empty body is parsed. The download report
            // receives whatever retCode the body holds.
            if (resultCode == 0 && !TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int retCode = jsonObject.getInt("retCode");
                    BuoyAnalytics.getInstance().reportDownload(context, appInfo, retCode);
                    if (0 == retCode) {
                        bigBuoyOpen = true;
                        Message message = new Message();
                        message.what = MSG_WHAT_BUOY_SHOW;
                        getMsgHandler().sendMessage(message);
                    } else if (2 == retCode) {
                        bigBuoyOpen = false;
                        Message message = new Message();
                        message.what = MSG_WHAT_BUOY_SHOW;
                        getMsgHandler().sendMessage(message);
                    }
                } catch (JSONException ex) {
                    BuoyLog.logError(TAG, "showGameboxBuoyWindow onResult JSONException");
                }
            }

            // Code 10 is handled separately from the parse above and posts an ERROR toast. It is
            // skipped without a context, since the toast needs one.
            if (resultCode == 10) {
                BuoyLog.logError(TAG, "Bind higame failed.");
                if (null != context) {
                    Message message = new Message();
                    message.what = MSG_WHAT_BUOY_ERROR;
                    getMsgHandler().sendMessage(message);
                }
            }
        }
    }

    /**
     * Only a result code of 0 with a non-empty body is acted on. Any other code is logged and
     * ignored.
     */
    public void onFinishBigBuoyResult(int resultCode, String response) {
        BuoyLog.logInfo(TAG, "finishBigBuoy onResult result:" + resultCode + ", data:" + response);
        // retCode 0 unbinds the service. retCode 2 posts SHOW and then clears bigBuoyOpen, and the
        // handler reads the flag whenever the message runs.
        if (resultCode == 0) {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                if (0 == retCode) {
                    BuoyServiceApiClient.getInstance().unbind();
                } else if (2 == retCode) {
                    Message message = new Message();
                    message.what = MSG_WHAT_BUOY_SHOW;
                    getMsgHandler().sendMessage(message);
                    bigBuoyOpen = false;
                }
            } catch (JSONException ex) {
                BuoyLog.logError(TAG, "finishBigBuoy onResult JSONException:");
            }
        }
    }

    /**
     * Also resets the red state through setBigBuoyOpenState.
     */
    public void setBigBuoyClosed(boolean closed) {
        // Posting SHOW makes the small view refresh, with its auto-hide cancelled, on the handler
        // thread.
        setBigBuoyOpenState(!closed);
        Message msg = new Message();
        msg.what = MSG_WHAT_BUOY_SHOW;
        getMsgHandler().sendMessage(msg);
    }

    /**
     * Does nothing when the device has no supported reverse sensor. The buoy then stays hidden
     * until another path shows it.
     */
    public void autoHideSmallWindow() {
        BuoyLog.logDebug(TAG, "smallWindow is auto hide");
        if (BuoyReverseSensorManager.getInstance().isSensorSupported(context)) {
                BuoyReverseSensorManager.getInstance().registerSensor(new BuoyReverseSensorManager.ReverseUpCallback() {
                @Override
                public void onReverseUp() {
                    BuoyAnalytics.getInstance().reportClose(context, appInfo);
                    // The event is checked again because a force show or red notice may already
                    // have cleared it. The sensor is unregistered in both cases, so it fires at
                    // most once.
                    if (BuoyHideCacheManager.getInstance().hasHideEvent(context, appInfo)) {
                        BuoyHideCacheManager.getInstance().removeHideEvent(context, appInfo);
                        getInstance().startBuoyActivity();
                        BuoyLog.logInfo(TAG, "onReverseUp re-showBuoy success");
                    }
                    BuoyReverseSensorManager.getInstance().unregisterSensor();
                }
            });
        }
    }

    /**
     * Without a context or app info it clears the view and params directly, because no handler can
     * do it. Otherwise removal is posted so that removeView runs on the main looper.
     */
    protected void removeSmallBuoy() {
        BuoyLog.logInfo(TAG, "start remove small buoy window");
        setRequestShow(false);
        if (null == context || null == appInfo ) {
            BuoyLog.logWarn(TAG, "mContext = " + context + ",appInfo is null?" + (appInfo ==null));
            smallWindowView = null;
            layoutParams = null;
            return;
        }
        // The sensor exists only in the hidden state, so it is stopped only when a hide event is
        // saved.
        if (BuoyHideCacheManager.getInstance().hasHideEvent(context, appInfo)) {
            BuoyReverseSensorManager.getInstance().unregisterSensor();
        }
        // Only posts when a view exists, which avoids a redundant REMOVE. The handler checks the
        // field again before removing.
        synchronized (lock) {
            if (smallWindowView != null) {
                Message message = new Message();
                message.what = MSG_WHAT_BUOY_REMOVE;
                getMsgHandler().sendMessage(message);
            }
        }
    }

    public void setSwitchAccountListener(SwitchGameAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    /**
     * Runs on the handler thread. The finally block clears the view and params even if removeView
     * throws, so the next showSmallBuoy builds new ones.
     */
    private void removeSmallWindow() {
        try {
            if (smallWindowView != null) {
                getWindowManager(context).removeView(smallWindowView);
                BuoyAutoHideManager.getInstance().hideNotice(context);
                BuoyLog.logInfo(TAG, "end removeDortaTro");
            }
        } catch (Exception ex) {
            BuoyLog.logWarn(TAG, "remove smallWindow failed");
        } finally {
            smallWindowView = null;
            layoutParams = null;
        }
    }

    /**
     * The dialog request uses the passed context, while the sub-account handler receives the
     * stored context and listener.
     */
    public void showGameboxBuoy(Context context, int screenOrient) {
        RemoteBuoyApi.getInstance().showBuoyDialog(context,
                new GameboxBuoyCallback(), screenOrient, appId, cpId, gamePackageName);

        RemoteBuoyApi.getInstance().switchSubAccount(new SwitchGameSubAcctHandler(this.context, switchAccountListener));
    }

    /**
     * Creates the view only once. Later calls just post SHOW to refresh the existing view.
     */
    public void showSmallBuoy() {
        BuoyLog.logInfo(TAG, "start show small buoy window");
        // The screen width is refreshed before the params are built, so that getBuoyX scales by
        // the current width.
        DensityUtils.refreshRealScreenWidth(context);
        // Existing params are reused, so a saved position takes effect only after a removal clears
        // them.
        if (null == layoutParams) {
            layoutParams = createLayoutParams();
        }
        synchronized (lock) {
            if (smallWindowView != null) {
                BuoyLog.logInfo(TAG, "small buoy window has exist, refresh visible");
                Message message = new Message();
                message.what = MSG_WHAT_BUOY_SHOW;
                getMsgHandler().sendMessage(message);
                return;
            }
            // The view is created and given its window params here, but it is attached only when
            // the posted ADD runs on the main looper.
            smallWindowView = new FloatWindowSmallView(context, appInfo);
            smallWindowView.restoreWindowParams(layoutParams);
            smallWindowView.refreshVisibility();
            BuoyLog.logDebug(TAG, "add small window:" + layoutParams.x + "," + layoutParams.y);
            Message message = new Message();
            message.what = MSG_WHAT_BUOY_ADD;
            getMsgHandler().sendMessage(message);

            // The callbacks are registered only when a new view is created, so the dialog finish,
            // dialog callback and session events act on this manager.
            BuoyServiceApiClient.getInstance().registerCallback("finishBuoyDialog",
                new BuoyServiceApiClient.ResponseCallback() {
                    @Override
                    public void onResult(int rtnCode, String response) {
                        FloatWindowManager.getInstance().onFinishBigBuoyResult(rtnCode, response);
                    }
            });
            // The dialog callback closes the big dialog state, and the session callback refreshes
            // the small view. Both work through posted messages.
            RemoteBuoyApi.getInstance().setDialogCallback(autoHideRunnable);
            RemoteBuoyApi.getInstance().setSessionCallback(showRunnable);
            return;
        }
    }
}
