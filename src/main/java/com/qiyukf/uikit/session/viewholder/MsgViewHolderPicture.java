/*
 * Fills the picture bubble. bindContentView picks a source, shows a loading placeholder, and asks
 * the host's image loader for a square half the bubble's maximum width. A tap opens the picture
 * viewer with only this message, at index 0.
 */
package com.qiyukf.uikit.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.ImageLoadUtils;
import com.qiyukf.uikit.session.activity.WatchMessagePictureActivity;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;

/**
 * A picture message: its thumbnail (else the picture, else its url); a tap shows it full screen.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView thumbnail;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = (ImageView) findViewById(R.id.message_item_thumb_image);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // The thumbnail and the path are used only if non-empty. The url is the last choice and is
        // taken without a check.
        String path = !TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getThumbPath()
                : !TextUtils.isEmpty(attachment.getPath()) ? attachment.getPath() : attachment.getUrl();
        // Set first so a recycled row does not show the previous message's picture while this one
        // loads. With no image loader, the placeholder stays.
        thumbnail.setImageResource(R.drawable.ysf_image_placeholder_loading);
        int size = context.getResources().getDimensionPixelSize(R.dimen.ysf_bubble_content_max_width) / 2;
        ImageLoadUtils.loadImage(path, thumbnail, size, size);
    }

    @Override
    protected void onItemClick() {
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        WatchMessagePictureActivity.start(context, messages, 0);
    }
}
