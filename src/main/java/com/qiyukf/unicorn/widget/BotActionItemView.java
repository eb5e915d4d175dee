/*
 * Inflates a quick-entry item with an icon, a label and a highlight marker, and can play an entry
 * animation whenever the item becomes visible. Callers fill it through setData and setTextSize.
 * setDoAnim(true) builds a ValueAnimator; after that, onVisibilityChanged starts it when the view
 * becomes visible and ends it otherwise. The animator fades the view from startAlpha to fully
 * opaque while sliding it from startXtranslation back to its laid-out position.
 */
package com.qiyukf.unicorn.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.uikit.ImageLoadUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ScreenUtils;

public class BotActionItemView extends LinearLayout {

    ImageView icon;
    TextView text;
    ImageView highLightView;
    private Context context;

    private View rootView;

    private ValueAnimator animator;

    private float startAlpha = 0.1f;

    /**
     * Horizontal offset in pixels, converted from 350dp, that the item slides in from.
     */
    private float startXtranslation =  ScreenUtils.dpToPx(350.0f);
    private Long duration = 1000l;
    private Long startDelay = 100l;

    private Boolean isDoAnim = false;

    public BotActionItemView(Context context){
        this(context,null);
    }

    public BotActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @TargetApi(11)
    private void createAnim(){
        if (Build.VERSION.SDK_INT >= 11) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setTarget(this);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    float value = (Float) anim.getAnimatedValue();
                    // Example at value 0.5: alpha is 0.1 + 0.9 * 0.5 = 0.55 and the offset is half
                    // of 350dp. At value 1 the view is opaque and back at offset 0.
                    BotActionItemView.this.setAlpha(startAlpha + (1f-startAlpha) * value);
                    BotActionItemView.this.setTranslationX(startXtranslation - startXtranslation * value);

                }
            });
        }
    }

    @TargetApi(11)
    private void startAnim(){
        if (Build.VERSION.SDK_INT >= 11) {
            // Resets the view to the starting alpha and offset before starting, so the slide-in
            // replays from the beginning each time the item becomes visible.
            this.setAlpha(startAlpha);
            this.setTranslationX(startXtranslation);
            this.setStartDelay(startDelay);
            animator.start();
        }
    }

    @TargetApi(11)
    private void endAnim(){
        if (Build.VERSION.SDK_INT >= 11) {
            // end() jumps the animator to its final value, so a view hidden mid-animation is left
            // opaque and unshifted.
            animator.end();
        }
    }

    private void initView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.ysf_message_quick_entry_item,this);
        text = (TextView)rootView.findViewById(R.id.ysf_quick_entry_text);
        icon = (ImageView)rootView.findViewById(R.id.ysf_quick_entry_icon);
        highLightView = (ImageView)rootView.findViewById(R.id.ysf_iv_high_light_view);
    }

    public ImageView getHighLightView(){
        return highLightView;
    }

    public ImageView getImageView(){
        return icon;
    }

    public TextView getTextView(){
        return text;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setData(String iconUrl, String label, boolean isHighLight){
        // An empty or null URL loads nothing and leaves the icon's visibility as the layout set
        // it.
        if(!TextUtils.isEmpty(iconUrl)){
            icon.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(iconUrl,icon);
        }
        if(isHighLight){
            highLightView.setVisibility(VISIBLE);
        }else {
            highLightView.setVisibility(GONE);
        }
        text.setText(label);
    }

    public void setTextSize(float size){
        // The size is taken as raw pixels, not as scaled sp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isDoAnim){
            return;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            if (visibility == View.VISIBLE) {
                startAnim();
            }else {
                endAnim();
            }
        }
    }

    public void setStartDelay(Long delay){
        this.startDelay = delay;
    }

    public void setDoAnim(Boolean doAnim){
        isDoAnim = doAnim;
        if (doAnim){
            createAnim();
        }
    }
}
