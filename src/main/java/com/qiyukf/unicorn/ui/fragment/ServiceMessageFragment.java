/*
 * Runs the session chat screen. onCreateView builds the list, a video helper whose result becomes
 * a video message, and the input bar with two actions (record or pick a video) and a sticker
 * listener that makes a picture message; the send button turns trimmed text into a text message.
 * Each of these ends in send, which saves the message as sending through MessageHelper and
 * refreshes the list. The adapter reads that session list on every call and builds each row with
 * the holder class the factory picks. Activity results for the two request codes go back to the
 * video helper.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.VideoAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.uikit.session.helper.VideoMsgHelper;
import com.qiyukf.uikit.session.module.input.BottomLayoutHelper;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.core.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of the customer-service session: its messages, each row made by the holder that
 * MsgViewHolderFactory names, above the input bar that BottomLayoutHelper drives (keyboard, voice,
 * emoji, and the "+" actions that record or pick a video). What the user sends joins the local
 * session with status sending; no IM link delivers it here.
 */
public class ServiceMessageFragment extends Fragment {

    /**
     * Distinct from REQUEST_PICK_VIDEO so onActivityResult can tell which flow returned.
     */
    private static final int REQUEST_CAPTURE_VIDEO = 1;

    private static final int REQUEST_PICK_VIDEO = 2;

    private BottomLayoutHelper bottomLayoutHelper;

    private VideoMsgHelper videoMsgHelper;

    private ListView messageListView;

    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ysf_message_fragment, container, false);
        messageListView = root.findViewById(R.id.message_list_view);
        messageListView.setAdapter(adapter);
        videoMsgHelper = new VideoMsgHelper(this, (videoFile, videoName) -> {
            VideoAttachment video = new VideoAttachment();
            video.setPath(videoFile.getPath());
            // File.length is the byte count on disk, read when the listener runs.
            video.setSize(videoFile.length());
            video.setDisplayName(videoName);
            send(new IMMessageImpl(MessageHelper.getSessionId(), MsgTypeEnum.video, MsgDirectionEnum.Out, video));
        });
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new BaseAction(R.drawable.ysf_file_icon_video, R.string.ysf_action_capture_video) {
            @Override
            public void onClick() {
                videoMsgHelper.goCaptureVideo(REQUEST_CAPTURE_VIDEO);
            }
        });
        actions.add(new BaseAction(R.drawable.ysf_file_icon_video, R.string.ysf_action_pick_video) {
            @Override
            public void onClick() {
                videoMsgHelper.goVideoAlbum(REQUEST_PICK_VIDEO);
            }
        });
        // A picked sticker goes out as a picture message of its url.
        bottomLayoutHelper = new BottomLayoutHelper(this, (LinearLayout) root.findViewById(R.id.messageActivityBottomLayout),
                (categoryName, stickerUrl) -> {
                    ImageAttachment sticker = new ImageAttachment();
                    sticker.setUrl(stickerUrl);
                    send(new IMMessageImpl(MessageHelper.getSessionId(), MsgTypeEnum.image, MsgDirectionEnum.Out, sticker));
                }, actions, Color.WHITE);
        View actionButton = root.findViewById(R.id.action_list_trigger_button);
        // The listener receives a boolean, which becomes the action trigger button's selected
        // state.
        bottomLayoutHelper.setHideActionListener(actionButton::setSelected);
        actionButton.setOnClickListener(v -> bottomLayoutHelper.toggleActionPanelLayout());
        root.findViewById(R.id.emoji_button).setOnClickListener(v -> bottomLayoutHelper.toggleEmojiLayout());
        root.findViewById(R.id.buttonAudioMessage).setOnClickListener(v -> bottomLayoutHelper.showAudioRecordView());
        root.findViewById(R.id.buttonTextMessage).setOnClickListener(v -> bottomLayoutHelper.showEditor(true));
        EditText editText = root.findViewById(R.id.editTextMessage);
        root.findViewById(R.id.send_message_button).setOnClickListener(v -> {
            // Trimmed, so text of only spaces counts as empty and is dropped, leaving the field as
            // typed.
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // A text message has no attachment, hence null; its text goes in as content just
            // after.
            IMMessageImpl message = new IMMessageImpl(MessageHelper.getSessionId(), MsgTypeEnum.text, MsgDirectionEnum.Out, null);
            message.setContent(text);
            send(message);
            // Cleared only after the message has gone to send.
            editText.setText("");
        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures and picks end here with nothing handed to the video helper.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE_VIDEO) {
            videoMsgHelper.onCaptureVideoResult(data);
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            videoMsgHelper.onSelectLocalVideoResult(data);
        }
    }

    private void send(IMMessage message) {
        message.setStatus(MsgStatusEnum.sending);
        // Must precede the refresh, since the adapter counts and reads rows from
        // MessageHelper.getMessages() on every call.
        MessageHelper.saveMessage(message);
        adapter.notifyDataSetChanged();
        // Selects the last row, scrolling the list to its end.
        messageListView.setSelection(adapter.getCount() - 1);
    }

    /**
     * The session's messages; a recycled row is reused only by a message of its holder's type.
     */
    private final class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return MessageHelper.getMessages().size();
        }

        @Override
        public IMMessage getItem(int position) {
            return MessageHelper.getMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IMMessage message = getItem(position);
            // Picks the holder class for this message's kind.
            Class<? extends MsgViewHolderBase> type = MsgViewHolderFactory.getViewHolderByType(message);
            MsgViewHolderBase holder = convertView == null ? null : (MsgViewHolderBase) convertView.getTag();
            // The adapter declares no view types, so the list may hand back a row made by another
            // holder class; such a row, or none at all, gets a fresh holder.
            if (holder == null || holder.getClass() != type) {
                try {
                    // Needs a no-argument constructor the adapter can reach; any reflection
                    // failure becomes an IllegalStateException.
                    holder = type.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + type.getName(), e);
                }
                convertView = holder.getView(parent.getContext(), parent);
                // The tag carries the holder so a later getView can reuse it with this row.
                convertView.setTag(holder);
            }
            // Runs for new and reused rows alike, binding this message's data to the row.
            holder.refresh(message);
            return convertView;
        }
    }
}
