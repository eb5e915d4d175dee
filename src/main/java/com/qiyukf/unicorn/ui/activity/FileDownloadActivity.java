/*
 * Shows one file message's attachment and lets the user fetch or open it. onCreate reads the
 * message from the launching intent, fills the header, wires the button and registers
 * statusObserver. Each status event for the same message replaces the kept message and reruns
 * updateState, which derives the label and button from whether the file is on the device, in
 * transfer or expired. onDestroy unregisters the observer.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.utils.file.FileIconHelper;
import com.qiyukf.unicorn.utils.file.FileSizeFormatter;
import com.qiyukf.unicorn.utils.file.FileUtils;

import java.io.File;

/**
 * The file of a chat file message: its name and size, and a button that downloads it or, once it
 * is on the device, opens it with an app that views its type.
 */
public class FileDownloadActivity extends BaseFragmentActivity {

    private static final String EXTRA_MESSAGE = "message";

    /**
     * Replaced by each matching status event, so its attachment path and status are the latest
     * reported.
     */
    private IMMessage message;

    private TextView statusLabel;

    private Button actionButton;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, FileDownloadActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_file_download);
        message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // The cast assumes a file message; any other attachment type throws ClassCastException
        // here.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        setTitle(attachment.getDisplayName());
        ((ImageView) findViewById(R.id.ysf_file_download_icon)).setImageResource(FileIconHelper.getIconRes(attachment.getDisplayName(), true));
        ((TextView) findViewById(R.id.ysf_file_download_name)).setText(attachment.getDisplayName());
        statusLabel = findViewById(R.id.ysf_file_download_status);
        actionButton = findViewById(R.id.ysf_file_download_button);
        actionButton.setOnClickListener(v -> {
            if (FileUtils.isDownloaded(message)) {
                openFile();
            } else {
                // Disabled at once so repeated taps start no more downloads; updateState turns it
                // back on when a status event arrives that is not transferring.
                actionButton.setEnabled(false);
                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            }
        });
        // statusObserver is a field initializer, so it is already set when registered here, before
        // the first updateState.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        updateState();
    }

    @Override
    protected void onDestroy() {
        // Passing false removes the registration, so the service stops calling an observer that
        // refers to this finished activity.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        super.onDestroy();
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage event) {
            // The observer hears every message's status changes; events for other messages are
            // ignored.
            if (!event.isTheSame(message)) {
                return;
            }
            // The downloader may report on its own copy of the message; its path is the one kept.
            message = event;
            if (event.getAttachStatus() == AttachStatusEnum.fail) {
                ToastUtils.showToast(R.string.ysf_file_download_failed);
            }
            updateState();
        }
    };

    private void updateState() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        boolean downloaded = FileUtils.isDownloaded(message);
        // Example: not downloaded, transferring, not expired: the label reads not downloaded, the
        // button reads download and stays disabled.
        boolean downloading = message.getAttachStatus() == AttachStatusEnum.transferring;
        statusLabel.setText(FileSizeFormatter.format(attachment.getSize()) + "  " + getString(downloaded
                ? R.string.ysf_msg_file_downloaded : FileUtils.isExpired(message)
                ? R.string.ysf_msg_file_expired : R.string.ysf_msg_file_not_downloaded));
        actionButton.setText(downloaded ? R.string.ysf_file_open : R.string.ysf_file_download);
        // Enabled to open whenever downloaded; otherwise only when no transfer runs and the file
        // has not expired.
        actionButton.setEnabled(downloaded || !downloading && !FileUtils.isExpired(message));
    }

    private void openFile() {
        File file = new File(((FileAttachment) message.getAttachment()).getPath());
        // The authority is the package name plus ".provider", giving the viewer a content URI
        // instead of a raw file path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Lets the chosen app read the content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.ysf_file_no_app);
        }
    }
}
