/*
 * Shows a text message whose web links are turned into tappable spans by SpanUtil; the view is
 * looked up once on inflate and refilled on each bind.
 */
package com.qiyukf.uikit.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.qiyukf.uikit.session.helper.SpanUtil;
import com.qiyukf.unicorn.R;

/**
 * A text message; the links in it can be tapped.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.message_item_text_body);
        // Without a LinkMovementMethod the TextView ignores taps on the clickable spans, so the
        // links would not open.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void bindContentView() {
        // A null content is shown as an empty string.
        bodyTextView.setText(SpanUtil.replaceWebLinks(context, message.getContent() == null ? "" : message.getContent()));
    }
}
