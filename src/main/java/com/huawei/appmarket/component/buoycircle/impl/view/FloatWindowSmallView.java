/*
 * A floating icon view lives in its own window, follows the finger, snaps to the nearest screen
 * edge and slides partly off that edge two seconds after release. The view keeps the window's
 * LayoutParams and changes its x and y in place. Dragging, snapping, cutout avoidance and
 * restoring all write those values and then push them through updateWindowLayout. snapToEdge sets
 * currentPosition, and applyEdgeOffset and updateBadgeGravity read it. A tap opens an overlay or
 * an update screen. Dropping the icon on the notice area hides it and registers a device-reverse
 * sensor whose callback brings the icon back.
 */
package com.huawei.appmarket.component.buoycircle.impl.view;

import buoy.analytics.BuoyAnalytics;
import app.cutout.CutoutHelper;
import app.cutout.CutoutInfo;
import app.dortatro.handler.BuoyAutoHideManager;
import app.dortatro.handler.BuoyHideCacheManager;
import app.dortatro.handler.BuoyReverseSensorManager;
import app.dortatro.handler.FloatWindowManager;
import app.buoy.log.BuoyLog;
import app.buoy.remote.BuoyServiceApiClient;
import app.buoy.storage.BuoyPositionStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyDetailActivity;
import com.huawei.appmarket.component.buoycircle.impl.delegete.HiappUpdateActivity;
import com.huawei.appmarket.component.buoycircle.impl.utils.DensityUtils;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;
import com.huawei.appmarket.component.buoycircle.impl.utils.ResourceUtils;

/**
 * restoreWindowParams must supply the window params first, because isAtScreenEdge and snapToEdge
 * dereference layoutParams and setPosition and updatePositionByTouch return early while it is
 * null.
 */
public class FloatWindowSmallView extends LinearLayout {

    private static final String TAG = "FloatWindowSmallView";

    /**
     * The same object the caller passed to restoreWindowParams, so every change to x or y here is
     * the window's real position once updateWindowLayout runs.
     */
    private WindowManager.LayoutParams layoutParams;

    private WindowManager windowManager;

    private View smallWindowLayout = null;

    private ImageView halfHideIcon = null;

    private ImageView smallIcon = null;

    private int screenWidth;

    private int screenHeight;

    /**
     * The touch offset inside the view at ACTION_DOWN; it is subtracted from raw coordinates so
     * the window keeps the grab point under the finger instead of jumping its corner to it.
     */
    private float downX;

    private float downY;

    /**
     * The latest raw touch point, with Y already reduced by topBarHeight so it shares the window's
     * y origin.
     */
    private float touchRawX;

    private float touchRawY;

    /**
     * The raw point at ACTION_DOWN, compared with touchRawX/Y by isTouchMoved to tell a tap from a
     * drag.
     */
    private float downRawX;

    private float downRawY;

    private Context context = null;

    /**
     * Becomes true the first time a move crosses the 24dp threshold and decides at ACTION_UP
     * whether the gesture is a click or a drop.
     */
    private boolean isDragging = false;

    private Handler handler = null;

    private Runnable hideRunnable = null;

    private boolean halfHidden = true;

    private FloatWindowBadge badgeView;

    /**
     * Edge index from snapToEdge, 0 left, 1 top, 2 right, 3 bottom; its initial 0 means left until
     * the first snap.
     */
    private int currentPosition;

    private int lastOrientation;

    private AppInfo appInfo;

    /**
     * Tracks whether the dragged window currently lies over the notice area reported by
     * BuoyAutoHideManager; handleTouchUp reads it on release.
     */
    private boolean inTargetArea = false;

    /**
     * Subtracted from raw Y values so window y coordinates start below the status bar;
     * refreshTopBarHeight may set it to the cutout height or to 0.
     */
    private int topBarHeight;

    public FloatWindowSmallView(Context context, AppInfo appInfo) {
        super(context);
        BuoyLog.logDebug(TAG, "start create FloatWindowSmallView");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflating with this view as root attaches the layout's views as children, which the
        // following findViewById calls rely on.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("c_dortatro_window_small"), this);
        smallWindowLayout = findViewById(ResourceUtils.getIdByName("small_window_layout"));
        setCenterXY(context);
        this.context = context;
        halfHideIcon = findViewById(ResourceUtils.getIdByName("half_hide_small_icon"));
        smallIcon = findViewById(ResourceUtils.getIdByName("small_icon"));
        // An alpha of 153 out of 255 draws the half-hidden icon at 60 percent opacity.
        halfHideIcon.setImageAlpha(153);

        badgeView = new FloatWindowBadge(context);
        FloatWindowBadgeParams params = new FloatWindowBadgeParams();
        // These are the same badge values that hideToEdge(false) restores when the full icon comes
        // back.
        params.setValues(6, 6, 0, 0, 0, 0);
        badgeView.applyParams(params);
        badgeView.setTargetView(smallWindowLayout);
        lastOrientation = context.getResources().getConfiguration().orientation;
        topBarHeight = DensityUtils.getStatusBarHeight(context);
        this.appInfo = appInfo;
        BuoyLog.logDebug(TAG, "finish create FloatWindowSmallView");
    }

    private boolean isTouchMoved() {
        // Movement beyond 24dp on either axis counts as a drag; anything smaller is treated as tap
        // jitter.
        float maxJitter = DensityUtils.dp2px(context, 24);
        return Math.abs(downRawX - touchRawX) > maxJitter || Math.abs(downRawY - touchRawY) > maxJitter;
    }

    private void openBuoyActivity(Context context) {
        if (context == null) {
            return;
        }
        // Only the one fixed package name gets the dialog; every other host app goes through the
        // bridge activity.
        if (context.getPackageName().equals("com.huawei.gamebox")) {
            showDialog(context);
        } else {
            startBridgeActivity(context);
        }
    }

    /**
     * The Handler and Runnable are created once and reused. The Handler binds to the calling
     * thread's looper, so this must run on the UI thread. Every call posts the same runnable
     * again, and cancelAutoHide clears all of those pending posts together.
     */
    private void scheduleAutoHide() {
        if (handler == null) {
            handler = new Handler();
        }
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    // The hide runs only while the full icon is showing, so an icon that is
                    // already half-hidden is not spun and pushed out again.
                    if (halfHideIcon.getVisibility() == View.GONE) {
                        hideToEdge(true);
                    }
                }
            };
        }
        handler.postDelayed(hideRunnable, 2000L);
    }

    /**
     * halfHidden == true marks the half-hidden state, with the half icon visible and
     * the layout pushed past the edge.
     */
    private void showHalfHideIcon() {
        halfHideIcon.setVisibility(View.VISIBLE);
        smallIcon.setVisibility(View.GONE);
        halfHidden = true;
        applyEdgeOffset();
    }

    /**
     * The animated path spins the full icon and switches to the half-hidden state only in the
     * animation callback. The other path shows the full icon right away and undoes the edge
     * offset. The return value is true when halfHidden equals its value before the call. On the
     * animated path that is always true, because the flag changes later.
     */
    private boolean hideToEdge(boolean animated) {
        boolean stateChanged = halfHidden;
        if (animated) {
            rotateThenCallback(smallIcon, new AnimationEndCallback() {
                @Override
                public void onRotationEnd() {
                    showHalfHideIcon();
                }
            });
        } else {
            halfHideIcon.setVisibility(View.GONE);
            smallIcon.setVisibility(View.VISIBLE);
            FloatWindowBadgeParams params = new FloatWindowBadgeParams();
            params.setValues(6, 6, 0, 0, 0, 0);
            badgeView.setBadgeLayoutParams(params);
            halfHidden = false;
            // Resetting the translation to 0 cancels the 24dp shift that applyEdgeOffset applied,
            // so the full icon sits inside the window.
            smallWindowLayout.setX(0.F);
            smallWindowLayout.setY(0.F);
        }
        stateChanged = (stateChanged == halfHidden);
        return stateChanged;
    }

    /**
     * Shifts the layout 24dp past the snapped edge: negative for left and top, positive for right
     * and bottom. It also widens the badge values on the axis that crosses that edge. An unknown
     * position leaves both the layout and the badge untouched.
     */
    private void applyEdgeOffset() {
        float offset = DensityUtils.dp2px(context, 24);
        FloatWindowBadgeParams badgeParams = new FloatWindowBadgeParams();
        BuoyLog.logDebug(TAG, "hideViewByRule, currentPosition:" + currentPosition + ",hideWidth:" + offset);
        // 0 = left, 1 = top, 2 = right, 3 = bottom edge
        switch (currentPosition) {
            case 0:
                smallWindowLayout.setX(offset * -1);
                badgeParams.setValues(6, 6, 30, 30, 6, 6);
                badgeView.setBadgeLayoutParams(badgeParams);
                break;
            case 1:
                smallWindowLayout.setY(offset * -1);
                badgeParams.setValues(6, 6, 6, 6, 30, 30);
                badgeView.setBadgeLayoutParams(badgeParams);
                break;
            case 2:
                smallWindowLayout.setX(offset);
                badgeParams.setValues(6, 6, 30, 30, 6, 6);
                badgeView.setBadgeLayoutParams(badgeParams);
                break;
            case 3:
                smallWindowLayout.setY(offset);
                badgeParams.setValues(6, 6, 6, 6, 30, 30);
                badgeView.setBadgeLayoutParams(badgeParams);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when notch adaptation applies to the app's package and the window sits
     * exactly on an edge for the current orientation. In landscape that means x is 0 or
     * screenWidth; in portrait it means y is 0 or screenHeight. A null appInfo is checked as an
     * empty package name.
     */
    private boolean isAtScreenEdge() {
        if (context == null) {
            return false;
        }
        String packageName = appInfo != null ? appInfo.getPackageName() : "";
        boolean isAdapted = CutoutHelper.getInstance().isNotchAdaptedFor(context, packageName);
        if (!isAdapted) {
            return false;
        }
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && (layoutParams.x == 0 || layoutParams.x == screenWidth)) {
            return true;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT && (layoutParams.y == 0 || layoutParams.y == screenHeight)) {
            return true;
        }
        return false;
    }

    private void showDialog(Context context) {
        boolean isSupportSensor = BuoyReverseSensorManager.getInstance().isSensorSupported(context);
        BuoyDialog.createDialog(context, appInfo, isSupportSensor).show();
    }

    /**
     * Ignored while the host app is in the background. appInfo must be non-null here because its
     * package name is read without a check.
     */
    private void handleClick(MotionEvent event) {
        if (PackageManagerHelper.isInBackground(context, appInfo.getPackageName())) {
            BuoyLog.logWarn(TAG, "app is in background, not response click event");
            return;
        }
        BuoyAnalytics.getInstance().reportClick(context, appInfo);
        int orientation = context.getResources().getConfiguration().orientation;
        // Mode 2 means landscape and mode 1 means any other orientation; it is passed to
        // showGameboxBuoy.
        int mode = 2;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mode = 1;
        }
        // When the service client is not that package, the installed version code of another
        // package decides the outcome. At 90000000 or above the overlay opens directly; below that
        // the update screen opens instead.
        if ("com.huawei.gamebox".equals(BuoyServiceApiClient.getInstance().getPackageName())) {
            FloatWindowManager.getInstance().showGameboxBuoy(context, mode);
        } else {
            PackageManagerHelper packageManagerHelper = new PackageManagerHelper(context);
            int version = packageManagerHelper.getVersionCode("com.huawei.appmarket");
            if (version >= 90000000) {
                FloatWindowManager.getInstance().showGameboxBuoy(context, mode);
            } else {
                BuoyLog.logInfo(TAG, "current hiapp version = " + version + ", not suppport system buoy, start update hiapp");
                openHiappUpdate(context);
            }
        }
    }

    /**
     * On a portrait-notch device, an Activity context that does not adapt to the notch uses the
     * cutout height. In every other case a full-screen layout sets the height to 0, and otherwise
     * the current value is kept, so a value already set to 0 stays 0.
     */
    private void refreshTopBarHeight() {
        if (CutoutHelper.getInstance().isPortraitNotch(context)) {
            if (context instanceof Activity) {
                if (!CutoutHelper.getInstance().isActivityAdaptingNotch((Activity) context)) {
                    topBarHeight = CutoutHelper.getInstance().getCutoutHeight(context);
                }
            } else {
                topBarHeight = DensityUtils.isFullScreenLayout(layoutParams) ? 0 : topBarHeight;
            }
        } else {
            topBarHeight = DensityUtils.isFullScreenLayout(layoutParams) ? 0 : topBarHeight;
        }
    }

    /**
     * The notice area is closed first in every case. A drop inside it hides this view, then either
     * opens the buoy activity in auto-hide mode or stores hide event 2 and reports an exposure.
     * When the device supports it, the reverse sensor is then registered so stateCallback can
     * bring the icon back.
     */
    private void handleTouchUp(MotionEvent event, float x, float y) {
        BuoyAutoHideManager.getInstance().hideView();
        if(inTargetArea){
            setVisibility(INVISIBLE);
            if(BuoyAutoHideManager.getInstance().isModeEnabled(context)){
                openBuoyActivity(context);
            }else{
                BuoyHideCacheManager.getInstance().saveHideEvent(context, appInfo, 2);
                BuoyAnalytics.getInstance().reportExposure(getContext(), appInfo);
            }
            if(BuoyReverseSensorManager.getInstance().isSensorSupported(FloatWindowSmallView.this.getContext())){
                BuoyReverseSensorManager.getInstance().registerSensor(stateCallback);
            }
        }else {
            // Passes the raw release point with the in-view grab offset, so snapToEdge can compute
            // the window corner.
            snapAndUpdatePosition(x, y, event.getX(), event.getY());
            scheduleAutoHide();
        }
    }

    private void startBridgeActivity(Context context) {
        Intent intent = BuoyBridgeActivity.createIntent(context, BuoyDetailActivity.class.getName());
        // FLAG_ACTIVITY_NEW_TASK is required here because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appInfo", appInfo);
        context.startActivity(intent);
    }

    /**
     * Places the badge in a corner that stays on screen for each edge: top-right for left and
     * bottom, bottom-right for top, and top-left for right.
     */
    private void updateBadgeGravity() {
        switch (currentPosition) {
            case 0:
                badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            case 1:
                badgeView.setBadgeGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            case 2:
                badgeView.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case 3:
                badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    // Moves the window to the nearest screen edge: 0 = left, 1 = top, 2 = right, 3 = bottom
    private void snapToEdge(float x, float y, float hitX, float hitY) {
        // These default to the window's top-left for the release point, with Y also moved below
        // the status bar; only the coordinate for the chosen edge is replaced below.
        float targetX = x - hitX;
        float targetY = y - topBarHeight - hitY;
        float bottomHeight = screenHeight - topBarHeight;
        float rightWidth = screenWidth - x;
        float bottomY = bottomHeight - y;
        BuoyLog.logDebug(TAG, "left:" + x + ",right:" + rightWidth + ",up:" + y + ",down:" + bottomY);
        // Example with screenWidth 1080, screenHeight 2340, topBarHeight 80 and a release at
        // 900,1200. The distances are {900, 1200, 180, 1060}, so the right edge wins and targetX
        // becomes 1080. Because the comparison is strict, a tie keeps the lower index, so left
        // beats an equal right.
        float[] distances = new float[]{x, y, rightWidth, bottomY};
        float minDistance = distances[0];
        currentPosition = 0;
        for (int i = 0; i < distances.length; i++) {
            if (distances[i] < minDistance) {
                minDistance = distances[i];
                currentPosition = i;
            }
        }
        switch (currentPosition) {
            case 0:
                targetX = 0;
                break;
            case 1:
                targetY = 0;
                break;
            case 2:
                targetX = screenWidth;
                break;
            case 3:
                targetY = screenHeight;
                break;
            default:
                targetX = 0;
                break;
        }
        // Only the params change here; callers must call updateWindowLayout to move the window.
        layoutParams.x = (int) targetX;
        layoutParams.y = (int) targetY;
        updateBadgeGravity();
    }

    /**
     * Runs one 300 ms spin from 0 to 359 degrees around the view's centre and calls the callback
     * when it ends. A null view means the callback never runs.
     */
    private void rotateThenCallback(View view, AnimationEndCallback animationEndCallback) {
        if (view == null) {
            return;
        }
        final AnimationSet animationSet = new AnimationSet(true);
        Animation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300L);
        rotateAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationEndCallback != null) {
                    animationEndCallback.onRotationEnd();
                }
            }
        });
        animationSet.addAnimation(rotateAnimation);
        view.startAnimation(animationSet);
    }

    private void openHiappUpdate(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = BuoyBridgeActivity.createIntent(context, HiappUpdateActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (appInfo != null) {
            intent.putExtra("sdkVersionCode", appInfo.getSdkVersionCode());
        }
        context.startActivity(intent);
    }

    /**
     * updateViewLayout throws when the view is not attached to the window manager; the error is
     * logged, and the params keep their new values.
     */
    private void updateWindowLayout() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            BuoyLog.logError(TAG, "updateViewLayoutPosition exception:" + e);
        }
    }

    /**
     * The position is stored as screen fractions after the snap and cutout adjustment. For
     * example, x 1080 of width 1080 gives 1.0. With topBarHeight 80 and height 2400, y 1120 gives
     * (1120+80)/2400 = 0.5.
     */
    private void snapAndUpdatePosition(float x, float y, float hitX, float hitY) {
        snapToEdge(x, y, hitX, hitY);
        if (CutoutHelper.getInstance().hasNotchArea(context)) {
            if (isAtScreenEdge()) {
                setCutoutLayout();
            }
        }

        BuoyPositionStore store = BuoyPositionStore.getInstance(getContext());
        store.setPositionY((float) (layoutParams.y + topBarHeight) / screenHeight);
        store.setPositionX((float) layoutParams.x / screenWidth);
        updateWindowLayout();
    }

    private void updatePositionByTouch() {
        if (layoutParams == null) {
            return;
        }
        // The window corner follows the finger minus the grab offset, even before the drag
        // threshold is crossed.
        layoutParams.x = (int) (touchRawX - downX);
        layoutParams.y = (int) (touchRawY - downY);
        updateWindowLayout();
    }

    private void setPosition(int x, int y) {
        if (layoutParams == null) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // Cutout avoidance runs only on notch devices and only when the given point sits exactly
        // on a screen edge.
        if (CutoutHelper.getInstance().hasNotchArea(context)) {
            if (isAtScreenEdge()) {
                setCutoutLayout();
            }
        }
        updateWindowLayout();
    }

    private void setCenterXY(Context context) {
        screenHeight = DensityUtils.getScreenHeight(context);
        screenWidth = DensityUtils.getScreenWidth(context);
    }

    /**
     * The top bar height is recomputed because in the non-notch-adapting cases it depends on
     * whether these params describe a full-screen layout.
     */
    private void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
        refreshTopBarHeight();
    }

    /**
     * A null argument is ignored. Afterwards the view is half-hidden, the badge is hidden, and
     * fresh badge info has been requested.
     */
    public void restoreWindowParams(WindowManager.LayoutParams params) {
        if (params == null) {
            return;
        }
        setParams(params);
        // The snap is used here only to set currentPosition and the badge gravity; params is the
        // same object as layoutParams, so the next two lines overwrite the snapped x and y with
        // the manager's stored position.
        snapToEdge(params.x, params.y, 0, 0);
        params.x = FloatWindowManager.getInstance().getBuoyX();
        params.y = FloatWindowManager.getInstance().getBuoyY();
        if (CutoutHelper.getInstance().hasNotchArea(context)) {
            if (isAtScreenEdge()) {
                setCutoutLayout();
            }
        }
        // This repeats showHalfHideIcon inline, so the layout is pushed past the edge that was
        // just chosen.
        halfHideIcon.setVisibility(View.VISIBLE);
        smallIcon.setVisibility(View.GONE);
        halfHidden = true;
        applyEdgeOffset();
        setRedPointVisible(false);
        FloatWindowManager.getInstance().requestBuoyRedInfo(context);
    }

    /**
     * Acts only on a change of visibility. The view stays invisible while the big overlay is open
     * or a hide event is stored. When it becomes visible again, it is moved to the manager's
     * position, half-hidden, and its badge is reset and requested again.
     */
    public void refreshVisibility() {
        BuoyLog.logInfo(TAG, "refreshVisible:" + FloatWindowManager.getInstance().isBigBuoyOpen());
        if (FloatWindowManager.getInstance().isBigBuoyOpen() || BuoyHideCacheManager.getInstance().hasHideEvent(context, appInfo)) {
            if (getVisibility() != View.INVISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                setPosition(FloatWindowManager.getInstance().getBuoyX(), FloatWindowManager.getInstance().getBuoyY());
                showHalfHideIcon();
                setRedPointVisible(false);
                FloatWindowManager.getInstance().requestBuoyRedInfo(context);
            }
        }
    }

    public void cancelAutoHide() {
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    public void setRedPointVisible(boolean showRedPoint) {
        BuoyLog.logDebug(TAG, "showRedPoint:" + showRedPoint);
        if (showRedPoint) {
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    /**
     * The top bar height is refreshed on every configuration change. Only a real orientation
     * change re-reads the screen size, half-hides the icon and moves it back 200 ms later. That
     * move is posted on a fresh Handler, so cancelAutoHide does not remove it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshTopBarHeight();
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        setCenterXY(context);
        showHalfHideIcon();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPosition(FloatWindowManager.getInstance().getBuoyX(), FloatWindowManager.getInstance().getBuoyY());
            }
        }, 200L);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getContext() == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - topBarHeight;
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - topBarHeight;
                isDragging = false;
                // Touching the icon stops a pending auto-hide so the icon does not slide away
                // under the finger.
                cancelAutoHide();
                break;
            case MotionEvent.ACTION_MOVE:
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - topBarHeight;
                updatePositionByTouch();
                // The first crossing of the threshold restores the full icon without animation and
                // opens the notice area, so the drop target is visible during the drag.
                if (!isDragging && isTouchMoved()) {
                    isDragging = true;
                    cancelAutoHide();
                    hideToEdge(false);
                    BuoyAutoHideManager.getInstance().show();
                }
                if (isDragging) {
                    // The notice-area test uses the window's top-left corner, not the finger
                    // position.
                    if (BuoyAutoHideManager.getInstance().isTouchInNotice(layoutParams.x, layoutParams.y)) {
                        BuoyAutoHideManager.getInstance().setShowBackground(true);
                        inTargetArea = true;
                    } else {
                        BuoyAutoHideManager.getInstance().setShowBackground(false);
                        inTargetArea = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // These are raw values without the topBarHeight subtraction; snapToEdge subtracts
                // it itself.
                float x = event.getRawX();
                float y = event.getRawY();
                if (!isDragging) {
                    // A tap puts the icon back at the manager's stored position before scheduling
                    // the hide and handling the click.
                    setPosition(FloatWindowManager.getInstance().getBuoyX(), FloatWindowManager.getInstance().getBuoyY());
                    scheduleAutoHide();
                    handleClick(event);
                } else {
                    handleTouchUp(event, x, y);
                }
                isDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        BuoyLog.logInfo(TAG, "onWindowVisibilityChanged:" + visibility);
        // Once the window is gone, the sensor is released only if a hide event or the auto-hide
        // mode was waiting for it, and an open big buoy is closed.
        if (visibility == GONE) {
            BuoyLog.logInfo(TAG, "onWindowVisibilityChanged, hideFloatWindow");
            BuoyAutoHideManager.getInstance().hideView();
            if(BuoyHideCacheManager.getInstance().hasHideEvent(context, appInfo)
                    || BuoyAutoHideManager.getInstance().isModeEnabled(context)){
                BuoyReverseSensorManager.getInstance().unregisterSensor();
            }
            if(FloatWindowManager.getInstance().isBigBuoyOpen()){
                FloatWindowManager.getInstance().finishBigBuoy(context);
            }
        }
    }

    /**
     * Slides the window along its edge so a 48dp icon clears the cutout rectangle. In landscape it
     * moves on y, and in portrait it moves on x. An icon whose centre is at or before the cutout's
     * centre moves before the cutout; otherwise it moves past it. Missing cutout info changes
     * nothing.
     */
    public void setCutoutLayout() {
        BuoyLog.logInfo(TAG, "set small view cutout position");
        CutoutInfo cutoutInfo = CutoutHelper.getInstance().getCutoutInfo(context);
        if (cutoutInfo == null || cutoutInfo.getRect() == null) {
            return;
        }
        int imageWidth = (int) DensityUtils.dp2px(context, 48);
        if (cutoutInfo.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            Rect rect = cutoutInfo.getRect();
            int screenCenterY = rect.top + (rect.bottom - rect.top) / 2;

            int imageCenterY = imageWidth / 2;
            int imageTopY = layoutParams.y + topBarHeight;
            int imageBottomY = layoutParams.y + topBarHeight + imageWidth;
            int imageCenterCurY = imageTopY + imageCenterY;
            // Example with a cutout from 400 to 600 (centre 500), a 144px icon, topBarHeight 0 and
            // y 380. The icon spans 380 to 524 with its centre at 452, so y becomes 400 - 144 =
            // 256.
            if (imageBottomY >= rect.top && imageCenterCurY <= screenCenterY) {
                layoutParams.y = rect.top - imageWidth - topBarHeight;
            } else if (imageCenterCurY >= screenCenterY && imageTopY <= rect.bottom) {
                layoutParams.y = rect.bottom - topBarHeight;
            }
        } else if (cutoutInfo.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            Rect rect = cutoutInfo.getRect();
            int screenCenterX = rect.left + (rect.right - rect.left) / 2;

            int imageCenterX = imageWidth / 2;
            int imageLeftX = layoutParams.x;
            int imageRightX = layoutParams.x + imageWidth;
            int imageCenterCurX = imageLeftX + imageCenterX;
            // This is the portrait counterpart of the landscape check, using x and the cutout's
            // left and right bounds instead of y and top and bottom.
            if (imageRightX >= rect.left && imageCenterCurX <= screenCenterX) {
                layoutParams.x = rect.left - imageWidth;
            } else if (imageCenterCurX >= screenCenterX && imageLeftX <= rect.right) {
                layoutParams.x = rect.right;
            }
        }
    }

    private interface AnimationEndCallback {
        void onRotationEnd();
    }

    /**
     * All three methods are empty, so an anonymous subclass can override only onAnimationEnd.
     */
    private static class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Fires when the sensor reports the device turned back up. It always reports a close and
     * unregisters the sensor, so it acts once per registration. Only a stored hide event is
     * cleared, and the icon is then shown and placed at the manager's position.
     */
    BuoyReverseSensorManager.ReverseUpCallback stateCallback = new BuoyReverseSensorManager.ReverseUpCallback() {
        @Override
        public void onReverseUp() {
            BuoyAnalytics.getInstance().reportClose(context, appInfo);
            if(BuoyHideCacheManager.getInstance().hasHideEvent(context, appInfo)){
                BuoyHideCacheManager.getInstance().removeHideEvent(context, appInfo);
                refreshVisibility();
                setPosition(FloatWindowManager.getInstance().getBuoyX(), FloatWindowManager.getInstance().getBuoyY());
            }
            BuoyReverseSensorManager.getInstance().unregisterSensor();
        }
    };
}
