package com.qiyukf.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

/**
 * One row of the message list: the common frame (time, avatars, name, send state) with the
 * subclass's content inside, on the left for received messages and on the right for sent ones.
 * Subclasses need a public no-argument constructor (MsgViewHolderFactory hands out classes).
 */
public abstract class MsgViewHolderBase {

    protected Context context;

    protected IMMessage message;

    protected View view;

    protected TextView timeTextView;

    protected View alertButton;

    protected ProgressBar progressBar;

    protected TextView nameTextView;

    protected FrameLayout contentContainer;

    private LinearLayout bodyLayout;

    private ImageView leftAvatar;

    private ImageView rightAvatar;

    protected abstract int getContentResId();

    /**
     * Finds the content's views, once, after the row is inflated.
     */
    protected abstract void inflateContentView();

    /**
     * Shows the message in the content's views.
     */
    protected abstract void bindContentView();

    /**
     * Builds the row's view.
     */
    public View getView(Context context, ViewGroup parent) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item, parent, false);
        timeTextView = view.findViewById(R.id.message_item_time);
        bodyLayout = view.findViewById(R.id.message_item_body);
        leftAvatar = view.findViewById(R.id.message_item_portrait_left);
        rightAvatar = view.findViewById(R.id.message_item_portrait_right);
        nameTextView = view.findViewById(R.id.message_item_nickname);
        alertButton = view.findViewById(R.id.message_item_alert);
        progressBar = view.findViewById(R.id.message_item_progress);
        contentContainer = view.findViewById(R.id.message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        contentContainer.setOnClickListener(v -> onItemClick());
        return view;
    }

    /**
     * Shows the message in the row (a recycled row gets another message).
     */
    public void refresh(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        bodyLayout.setGravity(received ? Gravity.START : Gravity.END);
        leftAvatar.setVisibility(showAvatar() && received ? View.VISIBLE : View.GONE);
        rightAvatar.setVisibility(showAvatar() && !received ? View.VISIBLE : View.GONE);
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        bindContentView();
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * The bubble of a received message; 0 for none.
     */
    protected int leftBackground() {
        return R.drawable.ysf_msg_back_left_selector;
    }

    /**
     * The bubble of a sent message; 0 for none.
     */
    protected int rightBackground() {
        return R.drawable.ysf_msg_back_right_selector;
    }

    protected boolean showAvatar() {
        return true;
    }

    protected void onItemClick() {
    }
}
