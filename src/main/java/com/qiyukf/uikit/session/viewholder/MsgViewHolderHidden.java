/*
 * Renders a message as nothing by hiding the base holder's time, alert, progress, name and content
 * views and suppressing the avatar.
 */
package com.qiyukf.uikit.session.viewholder;

import android.view.View;

import com.qiyukf.unicorn.R;

public class MsgViewHolderHidden extends MsgViewHolderBase {

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_action_custom_layout;
    }

    @Override
    protected void inflateContentView() {
        // Hidden once at inflate time, because bindContentView does nothing to restore or update
        // these views.
        timeTextView.setVisibility(View.GONE);
        alertButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        nameTextView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    @Override
    protected void bindContentView() {
        // nothing
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }
}
