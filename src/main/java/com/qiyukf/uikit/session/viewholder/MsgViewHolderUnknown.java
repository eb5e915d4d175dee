/*
 * Shows a fixed "unsupported" notice in the text layout, whatever the message holds.
 */
package com.qiyukf.uikit.session.viewholder;

import android.widget.TextView;

import com.qiyukf.unicorn.R;

/**
 * A message this version cannot show.
 */
public class MsgViewHolderUnknown extends MsgViewHolderBase {

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_text;
    }

    /**
     * The notice is the same for every message, so it is set once here.
     */
    @Override
    protected void inflateContentView() {
        ((TextView) findViewById(R.id.message_item_text_body)).setText(R.string.ysf_msg_unsupported);
    }

    /**
     * Left empty on purpose: nothing in the message changes what is shown.
     */
    @Override
    protected void bindContentView() {
    }
}
