/*
 * Provides a title bar inflated from head_view, with a title, a numeric badge and a left and right
 * slot. Each slot shows either an image button or a text button. A slot's full setter makes one
 * variant visible and hides the other, then delegates to the listener setter, which acts only on a
 * non-null listener. A size or color argument of 0 leaves the layout's own value in place.
 */
package cn.telneno.angus999.view.wideget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telneno.angus999.R;

public class HeadView extends RelativeLayout {
    private TextView leftText;
    private ImageButton leftImageButton;
    private TextView rightText;
    private ImageButton rightImageButton;
    private TextView titleText;
    private TextView redDot;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates head_view directly into this layout, so the lookups below search this view's
        // own children.
        inflater.inflate(R.layout.head_view, this);

        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);

        leftImageButton = (ImageButton) findViewById(R.id.iv_left);
        rightImageButton = (ImageButton) findViewById(R.id.iv_right);
        redDot = (TextView) findViewById(R.id.tv_red_dot);
    }

    public void setLeftImageBtn(int leftImage, OnClickListener l) {
        leftImageButton.setVisibility(VISIBLE);
        leftText.setVisibility(GONE);
        leftImageButton.setImageResource(leftImage);
        setLeftImageBtnListener(l);
    }

    /**
     * A null listener leaves visibility and any earlier listener untouched; a non-null one also
     * makes the button visible.
     */
    public void setLeftImageBtnListener(OnClickListener l) {
        if (l != null) {
            leftImageButton.setVisibility(VISIBLE);
            leftImageButton.setOnClickListener(l);
        }
    }

    /**
     * text is a string resource id, and textSize uses the scaled pixel unit that TextView applies
     * by default. textColorStateListId names a color state list, so the color can vary with the
     * view's state.
     */
    public void setLeftTextBtn(int text, int textSize, int textColorStateListId, OnClickListener l) {
        leftText.setVisibility(VISIBLE);
        leftImageButton.setVisibility(GONE);
        leftText.setText(text);
        if (textSize != 0) {
            leftText.setTextSize(textSize);
        }

        if (textColorStateListId != 0) {
            leftText.setTextColor(getResources().getColorStateList(textColorStateListId));
        }
        setLeftTextBtnListener(l);
    }

    public void setLeftTextBtnListener(OnClickListener l) {
        if (l != null) {
            leftText.setVisibility(VISIBLE);
            leftText.setOnClickListener(l);
        }
    }

    /**
     * Zero hides the badge. Any other value, negatives included, is shown as its decimal text, so
     * 12 becomes "12".
     */
    public void setRedDot(int num) {
        if (num == 0) {
            redDot.setVisibility(GONE);
        } else {
            redDot.setVisibility(VISIBLE);
            redDot.setText(String.valueOf(num));
        }
    }

    /**
     * Mirrors setLeftImageBtn for the right slot, hiding the right text button.
     */
    public void setRightImageBtn(int rightImage, OnClickListener l) {
        rightImageButton.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        rightImageButton.setImageResource(rightImage);
        setRightImageBtnListener(l);
    }

    public void setRightImageBtnListener(OnClickListener l) {
        if (l != null) {
            rightImageButton.setVisibility(VISIBLE);
            rightImageButton.setOnClickListener(l);
        }
    }

    public void setRightTextBtn(int text, int textSize, int textColorStateListId, OnClickListener l) {
        rightText.setVisibility(VISIBLE);
        rightImageButton.setVisibility(GONE);
        rightText.setText(text);
        if (textSize != 0) {
            rightText.setTextSize(textSize);
        }

        if (textColorStateListId != 0) {
            rightText.setTextColor(getResources().getColorStateList(textColorStateListId));

        }
        setRightTextBtnListener(l);
    }

    public void setRightTextBtnListener(OnClickListener l) {
        if (l != null) {
            rightText.setVisibility(VISIBLE);
            rightText.setOnClickListener(l);
        }
    }

    /**
     * Colors the characters from index one up to, but not including, index two: "Hello world" with
     * 0 and 5 colors "Hello". The inclusive flags let text inserted at either boundary take the
     * color too. Indices outside the text make setSpan throw.
     */
    public void setTitleSpan(String text, int color, int one, int two) {
        titleText.setVisibility(VISIBLE);
        Spannable ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), one, two, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(ss);
    }

    /**
     * textColor is a color resource id, not a packed color value, and is resolved through the
     * resources.
     */
    public void setTitleText(String text, int textSize, int textColor) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(text);
        if (textSize != 0) {
            titleText.setTextSize(textSize);
        }
        if (textColor != 0) {
            titleText.setTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * Same as the String overload, but takes a string resource id for the text.
     */
    public void setTitleText(int text, int textSize, int textColor) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(text);
        if (textSize != 0) {
            titleText.setTextSize(textSize);
        }
        if (textColor != 0) {
            titleText.setTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * Unlike the button listener setters, this does not change the title's visibility.
     */
    public void setTitleTextClick(OnClickListener l) {
        if (l != null) {
            titleText.setOnClickListener(l);
        }
    }
}
