/*
 * Drop-down popup that offers three filter choices and forwards each tap to a single listener.
 * showAt dims the owning activity to half opacity, and the dismiss listener set in the constructor
 * restores it, so the popup's own lifecycle drives the dimming.
 */
package cn.telneno.angus999.view.wideget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.telneno.angus999.R;
import cn.telneno.angus999.base.BaseActivity;

public class FilterPopupWindow extends PopupWindow {
    private BaseActivity activity;
        private View contentView;
    private LayoutInflater inflater;
    private FilterMenuListener listener;

    public interface FilterMenuListener {
        void onAll();
        void onIn();
        void onOut();
    }

    public FilterPopupWindow(BaseActivity activity) {

        this.activity      = activity;
        inflater        = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView     = inflater.inflate(R.layout.pop_filter, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside close the popup, which then runs resetWindowAlpha.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);

        setOnDismissListener(activity::resetWindowAlpha);

        // Taps are ignored until setFilterListener is called; choosing an item does not dismiss
        // the popup, so the listener has to do that if wanted.
        contentView.findViewById(R.id.topbar_option_all).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAll();
            }

        });

        contentView.findViewById(R.id.topbar_option_in).setOnClickListener(v -> {

            if (listener != null) {
                listener.onIn();
            }

        });

        contentView.findViewById(R.id.topbar_option_out).setOnClickListener(v -> {

            if (listener != null) {
                listener.onOut();
            }

        });

    }

    public void setFilterListener(FilterMenuListener listener) {
        this.listener = listener;
    }


    public void showAt(View anchor) {
        // The isShowing guard stops a second call from dimming again; the -80,-20 offsets shift
        // the popup left and up from the anchor's bottom-left corner, in pixels.
        if (!this.isShowing()) {
            this.showAsDropDown(anchor,-80,-20);
            activity.setWindowAlpha(0.5f);
        }
    }

}
