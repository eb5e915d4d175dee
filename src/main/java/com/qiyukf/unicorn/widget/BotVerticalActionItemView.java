/*
 * Inflates a vertical quick-entry item with an icon and a label, and resolves an icon-font name to
 * one of the bundled drawables. Each instance builds its own name-to-drawable table in the
 * constructor, after inflating the layout. setImage looks the name up, uses a default drawable for
 * unknown names, and tints the result with the theme color from UiConfigManager. The label is
 * reached through getTextView for callers to fill.
 */
package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.UiConfigManager;

import java.util.HashMap;

public class BotVerticalActionItemView extends FrameLayout {

    private final Context mContext;

    private ImageView mImageView;

    private TextView mTextView;

    /**
     * Keys are the icon-font names that setImage accepts, and values are drawable resource ids.
     * The table is filled once per instance in the constructor and is not changed afterwards.
     */
    private final HashMap<String, Integer> mMap = new HashMap<>();

    public BotVerticalActionItemView(Context context) {
        this(context, null);
    }

    public BotVerticalActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();

        // Twenty entries. A name outside this table, including null, which HashMap accepts as a
        // lookup key, finds no entry here.
        mMap.put("icon-fanghu", R.drawable.ysf_ic_robot_quick_entry_fence);
        mMap.put("icon-xiaoxi", R.drawable.ysf_ic_robot_quick_entry_message);
        mMap.put("icon-qiehuan1", R.drawable.ysf_ic_robot_quick_entry_exange);
        mMap.put("icon-tongzhi", R.drawable.ysf_ic_robot_quick_entry_infrom);
        mMap.put("icon-tuihuo", R.drawable.ysf_ic_robot_quick_entry_return);
        mMap.put("icon-dingwei", R.drawable.ysf_ic_robot_quick_entry_location);
        mMap.put("icon-gongju", R.drawable.ysf_ic_robot_quick_entry_tool);
        mMap.put("icon-tuijian", R.drawable.ysf_ic_robot_quick_entry_recommend);
        mMap.put("icon-liwu", R.drawable.ysf_ic_robot_quick_entry_gift);
        mMap.put("icon-neirongzhongxin", R.drawable.ysf_ic_robot_quick_entry_content);
        mMap.put("icon-shijian", R.drawable.ysf_ic_robot_quick_entry_time);
        mMap.put("icon-sousuo", R.drawable.ysf_ic_robot_quick_entry_search);
        mMap.put("icon-jiagebaohu", R.drawable.ysf_ic_robot_quick_entry_price);
        mMap.put("icon-fapiao", R.drawable.ysf_ic_robot_quick_entry_bill);
        mMap.put("icon-cengji", R.drawable.ysf_ic_robot_quick_entry_tier);
        mMap.put("icon-huo", R.drawable.ysf_ic_robot_quick_entry_fire);
        mMap.put("icon-shezhi", R.drawable.ysf_ic_robot_quick_entry_setting);
        mMap.put("icon-huiyuan", R.drawable.ysf_ic_robot_quick_entry_member);
        mMap.put("icon-renwuxinxi", R.drawable.ysf_ic_robot_quick_entry_figure);
        mMap.put("icon-yue", R.drawable.ysf_ic_robot_quick_entry_balance);

    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ysf_message_vertical_quick_entry_item, this);
        mImageView = (ImageView) rootView.findViewById(R.id.ysf_quick_entry_iv);
        mTextView = (TextView) rootView.findViewById(R.id.ysf_quick_entry_tv);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setImage(String iconFont) {
        // For example, setImage("icon-yue") shows ysf_ic_robot_quick_entry_balance. A name the
        // table does not hold makes get return null, so ysf_ic_robot_quick_entry_infrom is shown
        // instead.
        mImageView.setImageResource(mMap.get(iconFont) != null ? mMap.get(iconFont) : R.drawable.ysf_ic_robot_quick_entry_infrom);
        // The tint also applies to the fallback icon.
        mImageView.setColorFilter(UiConfigManager.getInstance().getThemeColorInt());
    }
}
