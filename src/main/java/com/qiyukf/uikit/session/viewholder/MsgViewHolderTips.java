/*
 * Shows a tip message: plain grey text, no avatar, and 0 for both bubble backgrounds. It reuses
 * the text message layout and its body TextView, but does no link handling.
 */
package com.qiyukf.uikit.session.viewholder;

import android.widget.TextView;

import com.qiyukf.unicorn.R;

/**
 * A tip in the middle of the list (no avatar, no bubble), e.g. "the agent joined".
 */
public class MsgViewHolderTips extends MsgViewHolderBase {

    protected TextView tipsTextView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        tipsTextView = (TextView) findViewById(R.id.message_item_text_body);
        // The grey colour is set once when the view is inflated, so every message bound later
        // keeps it.
        tipsTextView.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
    }

    @Override
    protected void bindContentView() {
        // Unlike the text holder, the content goes in raw, with no link spans and no null check.
        tipsTextView.setText(message.getContent());
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }

    @Override
    protected int leftBackground() {
        // 0 here and in rightBackground stands for no bubble drawable, on either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
