/*
 * Manages one floating notice view that is placed in the window manager, shared through a single
 * static instance. showNotice creates the view hidden and adds it with params from
 * createLayoutParams. show then moves it to the right vertical offset through updateNoticePosition
 * and makes it visible, while hideView only hides it. hideNotice removes it from the window and
 * clears the reference, and attachNoticeView adopts a view created elsewhere. isTouchInNotice
 * tests raw touch coordinates against the view's bounds, and isModeEnabled reads a stored guide
 * setting.
 */
package app.dortatro.handler;

import app.buoy.log.BuoyLog;
import app.buoy.storage.BuoyStorage;
import app.cutout.CutoutHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.appmarket.component.buoycircle.impl.utils.DensityUtils;
import com.huawei.appmarket.component.buoycircle.impl.view.BuoyAutoHideNoticeView;

public class BuoyAutoHideManager {
    private static final String TAG = "BuoyAutoHideManager";

    /**
     * Created eagerly, so noticeView and layoutParams are state shared by every caller of
     * getInstance.
     */
    private static BuoyAutoHideManager buoyAutoHideManager = new BuoyAutoHideManager();

    /**
     * Built by createLayoutParams and reused by updateNoticePosition, which changes only its y
     * offset; it is null until a view has been created or attached.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Null when no notice is held; set by showNotice or attachNoticeView and cleared by
     * hideNotice.
     */
    private BuoyAutoHideNoticeView noticeView;

    public static BuoyAutoHideManager getInstance() {
        return buoyAutoHideManager;
    }

    /**
     * Does nothing unless showNotice or attachNoticeView has set a view first.
     */
    public void show() {
        if (noticeView != null) {
            updateNoticePosition(); //先处理好位置，再进行显示
            noticeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null context or a finishing Activity is rejected before anything is built. The view is
     * added in the GONE state, so it stays hidden until show is called.
     */
    public void showNotice(Context context) {
        if (context == null) {
            BuoyLog.logError(TAG, "showNotice error, activity is null!");
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                BuoyLog.logError(TAG, "showNotice error, activity is finishing!");
                return;
            }
        }

        try {
            // Assigned before createLayoutParams runs, because that method reads its context from
            // noticeView.
            noticeView = new BuoyAutoHideNoticeView(context);
            WindowManager.LayoutParams para = createLayoutParams();
            noticeView.setVisibility(View.GONE);

            getWindowManager(context).addView(noticeView, para);
            BuoyLog.logDebug(TAG, "end showNotice");
        } catch (Exception e) {
            BuoyLog.logError(TAG, "createNotice hide notice meet exception");
            if (noticeView != null) {
                noticeView.setVisibility(View.GONE);
            }
            // On any failure, hideNotice tries to remove the view and then clears the reference,
            // so the manager ends up holding no notice.
            hideNotice(context);
        }
    }

    /**
     * Builds and stores params from noticeView's context, so noticeView must already be set. A
     * non-Activity context, or the one fixed package name, gets an overlay window that lets
     * touches outside it pass to the windows below. An Activity gets a plain application window.
     * Both kinds are not focusable, span the full width, wrap their content in height and sit at
     * the top.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        Context context = noticeView.getContext();
        if ("com.huawei.hwid".equals(context.getPackageName()) || !(context instanceof Activity)) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //窗口背景格式
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.setTitle("com.huawei.hms.game.circle");
        //区分异形屏和非异形屏幕
        if (CutoutHelper.getInstance().hasNotchArea(context) && FloatWindowManager.getInstance().isLayoutAdjusted()) {
            CutoutHelper.getInstance().setLayoutInDisplayCutoutMode(layoutParams);
        }
        return layoutParams;
    }

    /**
     * Compares raw touch coordinates with the inner notice view's bounds. Window-relative location
     * is used for an Activity whose status bar is visible or that is not adapting to the notch;
     * screen location is used otherwise. Y is checked only against the bottom edge. With location
     * (0, 80) and size 1080×200, a touch at (500, 30) returns true and one at (500, 300) returns
     * false.
     */
    public boolean isTouchInNotice(float rawX, float rawY) {
        if (noticeView != null) {
            Context context = noticeView.getContext();
            int[] location = new int[2];
            //处理异形屏
            if (context instanceof Activity
                    && (DensityUtils.isStatusBarVisible(context)
                    || !CutoutHelper.getInstance().isActivityAdaptingNotch((Activity) context))) {
                noticeView.getNoticeView().getLocationInWindow(location);
            } else {
                noticeView.getNoticeView().getLocationOnScreen(location);
            }
            int pointX = location[0];
            int pointY = location[1];
            int pointWidth = pointX + noticeView.getNoticeView().getWidth();
            int pointHeight = pointY + noticeView.getNoticeView().getHeight();
            if (rawX >= pointX && rawX <= pointWidth && rawY <= pointHeight) {
                return true;
            }
        }
        return false;
    }

    public void hideView() {
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Sets the window's y offset and then applies it with updateViewLayout. With a portrait notch,
     * y becomes the cutout height for a notch-adapting Activity whose status bar is hidden, or for
     * a non-Activity context once FloatWindowManager's layout is adjusted. Other notch cases keep
     * the previous y. Without a portrait notch, y is reset to 0.
     */
    private void updateNoticePosition() {
        if (noticeView != null) {
            Context context = noticeView.getContext();
            if (CutoutHelper.getInstance().isPortraitNotch(context)) { //处理异形屏，以挖孔为基线
                if (context instanceof Activity) {
                    if (CutoutHelper.getInstance().isActivityAdaptingNotch((Activity) context) && !DensityUtils.isStatusBarVisible(context)) {
                        layoutParams.y = CutoutHelper.getInstance().getCutoutHeight(context);
                    }
                } else if (FloatWindowManager.getInstance().isLayoutAdjusted()) { //处理非Activity的异形屏
                    layoutParams.y = CutoutHelper.getInstance().getCutoutHeight(context);
                }
            } else {
                layoutParams.y = 0;
            }
            getWindowManager(context).updateViewLayout(noticeView, layoutParams);
        }
    }

    /**
     * Returns false only when the stored guide value equals "nomind"; any other value, including
     * null, counts as enabled.
     */
    public boolean isModeEnabled(Context context) {
        return !"nomind".equals(BuoyStorage.getInstance().getHideGuide(context));
    }

    /**
     * For a finishing Activity, the reference is dropped without removing the view. Otherwise
     * removal is attempted, and the finally block clears noticeView even when removeView throws.
     */
    public void hideNotice(Context context) {
        Activity activity;
        if (context == null) {
            BuoyLog.logError(TAG, "hideNotice error, activity is null!");
            return;
        } else if (context instanceof Activity) {
            activity = (Activity) context;
            if (activity.isFinishing()) {
                BuoyLog.logError(TAG, "hideNotice error, activity is finishing!");
                noticeView = null;
                return;
            }
        }
        if (noticeView == null) {
            return;
        }
        try {
            getWindowManager(context).removeView(noticeView);
        } catch (Exception e) {
            BuoyLog.logError(TAG, "removeNotice meet exception");
        } finally {
            noticeView = null;
        }
    }

    public void setShowBackground(boolean showBackground) {
        if (noticeView != null) {
            noticeView.setShowBackground(showBackground);
        }
    }

    /**
     * Adopts the given view without adding it to the window. updateNoticePosition then calls
     * updateViewLayout on it, which expects the view to be in the window already. A null argument
     * is ignored.
     */
    public void attachNoticeView(BuoyAutoHideNoticeView view) {
        if (view != null) {
            noticeView = view;
            layoutParams = createLayoutParams();
            updateNoticePosition();
        }
    }
}
