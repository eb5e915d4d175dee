/*
 * Drop-down menu of three order filters (all, store consumption, mall) that reports the tapped
 * item to a single listener. show drops it below an anchor and dims the activity's window to half
 * alpha. Any dismissal, including an outside touch, restores the window through the activity's
 * resetWindowAlpha. A tap on an item only calls the listener, so the menu stays open unless the
 * listener closes it.
 */
package cn.telneno.angus999.view.wideget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.telneno.angus999.R;
import cn.telneno.angus999.base.BaseActivity;

/**
 * Order-type menu under the title: all orders, store consumption, online mall.
 */
public class OrderFilterPopup extends PopupWindow {
    private BaseActivity activity;
    private OnFilterSelectedListener listener;

    public interface OnFilterSelectedListener {
        void onAllOrdersSelected();
        void onStoreConsumeSelected();
        void onMallSelected();
    }

    public OrderFilterPopup(BaseActivity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_order_filter, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background (colour 0) that, together with the focusable and
        // outside-touchable settings, lets an outside touch or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);

        // Undoes the dimming from show, however the popup is closed.
        setOnDismissListener(activity::resetWindowAlpha);

        // With no listener set, a tap on an item does nothing.
        contentView.findViewById(R.id.order_filter_all).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAllOrdersSelected();
            }
        });

        contentView.findViewById(R.id.order_filter_store).setOnClickListener(v -> {
            if (listener != null) {
                listener.onStoreConsumeSelected();
            }
        });

        contentView.findViewById(R.id.order_filter_mall).setOnClickListener(v -> {
            if (listener != null) {
                listener.onMallSelected();
            }
        });
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the menu down below the anchor and dims the screen until dismissed.
     */
    public void show(View anchor) {
        // Checks isShowing so a second call while the menu is open neither shows it again nor dims
        // the window again.
        if (!isShowing()) {
            showAsDropDown(anchor, 0, 0);
            activity.setWindowAlpha(0.5f);
        }
    }
}
