package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appmarket.component.buoycircle.impl.utils.ResourceUtils;

/**
 * The "drag here to hide" strip at the top of the screen. Its notice area lights up while the buoy
 * is held over it.
 */
public class BuoyAutoHideNoticeView extends LinearLayout {
    private View noticeView;

    public BuoyAutoHideNoticeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("c_dortatro_hide_notice"), this);
        noticeView = findViewById(ResourceUtils.getIdByName("hide_notice_area"));
    }

    public View getNoticeView() {
        return noticeView;
    }

    public void setShowBackground(boolean showBackground) {
        noticeView.setBackgroundResource(ResourceUtils.getDrawableId(
                showBackground ? "c_dortatro_hide_notice_on" : "c_dortatro_hide_notice_off"));
    }
}
