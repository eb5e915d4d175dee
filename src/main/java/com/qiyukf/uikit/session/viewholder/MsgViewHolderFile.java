/*
 * Renders a file message bubble with an icon picked from the display name and the name itself.
 * Received messages also get a status line made of the formatted size, two spaces, and a
 * downloaded, expired or not-downloaded text. Tapping opens the download screen unless the file
 * has expired and was never downloaded. The bubble background goes on the inner content layout,
 * while the base left and right backgrounds return 0.
 */
package com.qiyukf.uikit.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.utils.file.FileIconHelper;
import com.qiyukf.unicorn.utils.file.FileSizeFormatter;
import com.qiyukf.unicorn.utils.file.FileUtils;
import com.qiyukf.unicorn.ui.activity.FileDownloadActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;

public class MsgViewHolderFile extends MsgViewHolderBase {

    private LinearLayout llContent;
    private ImageView fileIcon;
    private FileNameTextView fileNameLabel;
    private TextView fileStatusLabel;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_file;
    }

    @Override
    protected void inflateContentView() {
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        fileIcon = (ImageView) findViewById(R.id.message_item_file_icon_image);
        fileNameLabel = (FileNameTextView) findViewById(R.id.message_item_file_name_label);
        fileStatusLabel = (TextView) findViewById(R.id.message_item_file_status_label);
    }

    @Override
    protected void bindContentView() {
        // The selector is applied to the content layout here, so leftBackground and
        // rightBackground return 0.
        llContent.setBackgroundResource(getContentBackground());
        // Relies on the factory routing only FileAttachment-derived attachments to this holder, or
        // the cast fails.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        int icon = FileIconHelper.getIconRes(attachment.getDisplayName(), false);
        fileIcon.setImageResource(icon);
        fileNameLabel.setText(attachment.getDisplayName());
        updateFileStatusLabel(attachment);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    private int getContentBackground() {
        return isReceivedMessage() ? R.drawable.ysf_msg_back_left_selector : R.drawable.ysf_msg_white_back_right_selector;
    }

    private void updateFileStatusLabel(FileAttachment attachment) {
        // Outgoing files show no status line at all.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            fileStatusLabel.setVisibility(View.GONE);
            return;
        }

        fileStatusLabel.setVisibility(View.VISIBLE);
        StringBuilder statusText = new StringBuilder();
        statusText.append(FileSizeFormatter.format(attachment.getSize()));
        statusText.append("  ");
        // Downloaded is tested before expired, so a downloaded file whose link expired still reads
        // as downloaded.
        if (FileUtils.isDownloaded(message)) {
            statusText.append(context.getString(R.string.ysf_msg_file_downloaded));
        } else if (FileUtils.isExpired(message)) {
            statusText.append(context.getString(R.string.ysf_msg_file_expired));
        } else {
            statusText.append(context.getString(R.string.ysf_msg_file_not_downloaded));
        }

        fileStatusLabel.setText(statusText.toString());
    }

    @Override
    protected void onItemClick() {
        // Blocks only the expired-and-not-downloaded case, so a downloaded file opens even after
        // expiry.
        if (!FileUtils.isDownloaded(message) && FileUtils.isExpired(message)) {
            return;
        }
        FileDownloadActivity.start(context, message);
    }
}
