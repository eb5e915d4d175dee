/*
 * Drop-down popup with four top-bar actions and a dot that marks unread messages. The inflated
 * layout is wired once in the constructor, each tap goes to the current TopMenuListener, showAt
 * dims the activity, and dismissing the popup restores it through resetWindowAlpha.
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

public class TopMenuPopupWindow extends PopupWindow {
    private BaseActivity activity;
        private View contentView;
    private LayoutInflater inflater;
    private TopMenuListener listener;


    public interface TopMenuListener {
        void onMemberCode();
        void onScan();
        void onNews();
        void onPayCode();
    }

    public TopMenuPopupWindow(BaseActivity activity) {

        this.activity      = activity;
        inflater        = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView     = inflater.inflate(R.layout.pop_top, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside close the popup and trigger the alpha reset.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);

        setOnDismissListener(activity::resetWindowAlpha);

        // Taps do nothing until setMenuListener supplies a listener, and choosing an item leaves
        // the popup open.
        contentView.findViewById(R.id.topbar_option_scan).setOnClickListener(v -> {
            if (listener != null) {
                listener.onScan();
            }

        });

        contentView.findViewById(R.id.topbar_option_paycode).setOnClickListener(v -> {

            if (listener != null) {
                listener.onPayCode();
            }

        });

        contentView.findViewById(R.id.topbar_option_mambercode).setOnClickListener(v -> {

            if (listener != null) {
                listener.onMemberCode();
            }

        });


        contentView.findViewById(R.id.topbar_option_news).setOnClickListener(v -> {

            if (listener != null) {
                listener.onNews();
            }

        });
    }

    public void setMenuListener(TopMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Works whether or not the popup is showing, since the dot lives in contentView; GONE rather
     * than INVISIBLE also frees the dot's layout space.
     */
    public void setHasMessage(boolean hasMessage){

        if (hasMessage){
            contentView.findViewById(R.id.hasmessage_dot).setVisibility(View.VISIBLE);
        }else{
            contentView.findViewById(R.id.hasmessage_dot).setVisibility(View.GONE);
        }

    }

    public void showAt(View anchor) {
        // The guard keeps repeated calls from dimming again; the -80,-20 pixel offsets move the
        // popup left and up from the anchor's bottom-left corner.
        if (!this.isShowing()) {
            this.showAsDropDown(anchor,-80,-20);
            activity.setWindowAlpha(0.5f);
        }
    }

}
