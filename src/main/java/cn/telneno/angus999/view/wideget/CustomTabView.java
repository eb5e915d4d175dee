/*
 * Builds a tab item from the main_tab layout, holding an icon and a label. Callers fill it through
 * chained setters, each of which returns this instance.
 */
package cn.telneno.angus999.view.wideget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telneno.angus999.R;

public class CustomTabView extends LinearLayout {
    private ImageView icon;
    private TextView label;



    public CustomTabView(Context context) {
        super(context);
        initViews(context);

    }

    /**
     * Inflates main_tab with this view as its parent, then caches the icon and label views that
     * the setters write to.
     */
    private void initViews(Context context) {
        View wrapper;
        wrapper = View.inflate(context, R.layout.main_tab, this);
        icon = (ImageView) wrapper.findViewById(R.id.iv_tab);
        label = (TextView) wrapper.findViewById(R.id.tv_tab);

    }


    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }







    public CustomTabView setIconResource(int iconResource) {
        this.icon.setImageResource(iconResource);
        return this;
    }



    public CustomTabView setLabelText(String labelStr) {
        this.label.setText(labelStr);
        return this;
    }


    /**
     * labelColor is a color resource id, not a packed color value; it is resolved through the
     * resources before it is applied.
     */
    public CustomTabView setLabelColor(int labelColor){
        this.label.setTextColor(getResources().getColor(labelColor));
        return this;
    }



}
