/*
 * Coordinates the chat input's bottom area, switching between the soft keyboard, the emoji picker,
 * the action panel and the audio record button; each show path hides the parts it competes with.
 * Three flags record what is showing so onConfigurationChanged can restore it. The action panel is
 * inflated lazily, on its first show or on the first change of the action list. The keyboard
 * height is a static value clamped to 200–380 dp and persisted, shared by all instances, and
 * MessageBottomContainer reads it to size itself.
 */
package com.qiyukf.uikit.session.module.input;

import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.uikit.session.emoji.EmoticonPickerView;
import com.qiyukf.uikit.session.emoji.IEmoticonSelectedListener;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.ui.UiConfigManager;
import com.qiyukf.unicorn.permission.PermissionNames;
import com.qiyukf.unicorn.storage.KeyboardHeightStore;
import com.qiyukf.unicorn.util.KeyboardUtils;
import com.qiyukf.unicorn.util.PermissionRequest;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出布局管理辅助类
 */
public class BottomLayoutHelper {

    /**
     * Static cache shared by all instances; 0 means not loaded yet, and getKeyboardHeight then
     * fills it from the store.
     */
    private static int lastKeyboardHeight = 0;

    /**
     * Lower bound of the bottom area height; every height saved by setKeyboardHeight or returned
     * by getValidBottomHeight is clamped into 200–380 dp.
     */
    private static final int minBottomHeight = ScreenUtils.dpToPx(200.0F);

    private static final int maxBottomHeight = ScreenUtils.dpToPx(380.0F);

    public interface CallbackToHideAction {
        void callback(boolean isShow);
    }

    /**
     * Must be set through setHideActionListener before the action panel is shown, because showing
     * and hiding call it without a null check.
     */
    private CallbackToHideAction callbackToHideAction;

    private Fragment fragment;

    private List<BaseAction> actions = new ArrayList<>();

    // 布局控件
    private LinearLayout messageActivityBottomLayout;

    private MessageBottomContainer emoticonContainer;

    private EmoticonPickerView emoticonPickerView;

    private View messageInputLayout;

    private EditText messageEditText;

    private LinearLayout ysfFlEditAndEmojiParent;

    private TextView audioRecordBtn;

    private View audioSwitchButton;

    private View textSwitchButton;

    private View actionPanelBottomLayout;

    private ScrollView actionsLayoutRl;

    // 背景色
    private int bgColor;

    // 表情响应
    private IEmoticonSelectedListener listener;

    // 底边布局状态
    private boolean isEmojiShow = false;

    private boolean isKeyboardShow = false;

    private boolean isActionPanelShow = false;

    public BottomLayoutHelper(Fragment fragment, LinearLayout messageActivityBottomLayout, IEmoticonSelectedListener listener, List<BaseAction> actions, int bgColor) {
        this.fragment = fragment;
        this.listener = listener;
        // When the UI config is enabled, the caller's list is kept by reference, so
        // notifyActionListModify's clear and addAll act on that same list; otherwise the entries
        // are copied, and a null list leaves this one empty.
        if (UiConfigManager.getInstance().isEnabled()) {
            this.actions = actions;
        } else {
            if (actions != null) {
                this.actions.addAll(actions);
            }
        }
        this.bgColor = bgColor;
        this.messageActivityBottomLayout = messageActivityBottomLayout;
        emoticonContainer = (MessageBottomContainer) messageActivityBottomLayout.findViewById(R.id.nim_message_emoticon_container);
        emoticonPickerView = (EmoticonPickerView) messageActivityBottomLayout.findViewById(R.id.emoticon_picker_view);

        messageInputLayout = messageActivityBottomLayout.findViewById(R.id.textMessageLayout);
        messageEditText = (EditText) messageActivityBottomLayout.findViewById(R.id.editTextMessage);
        ysfFlEditAndEmojiParent = (LinearLayout) messageActivityBottomLayout.findViewById(R.id.ysf_fl_edit_and_emoji_parent);
        audioSwitchButton = messageActivityBottomLayout.findViewById(R.id.buttonAudioMessage);
        textSwitchButton = messageActivityBottomLayout.findViewById(R.id.buttonTextMessage);

        audioRecordBtn = (TextView) messageActivityBottomLayout.findViewById(R.id.audioRecord);
    }

    private void addActionPanelLayout() {
        // Attaches the panel to the bottom layout; callers check actionPanelBottomLayout for null
        // first, so it is added only once.
        View.inflate(fragment.getContext(), R.layout.ysf_message_activity_actions_layout, messageActivityBottomLayout);
        actionPanelBottomLayout = messageActivityBottomLayout.findViewById(R.id.actionsLayout);
        actionsLayoutRl = (ScrollView) messageActivityBottomLayout.findViewById(R.id.actionsLayoutRl);
        // More than eight actions on a tablet get 30 dp of bottom padding in the scroll view;
        // onConfigurationChanged later sets this padding by orientation instead.
        if (actions.size() > 8 && ScreenUtils.isTablet(fragment.getActivity())) {
            actionsLayoutRl.setPadding(0, 0, 0, ScreenUtils.dpToPx(30.0F));
        }
        actionPanelBottomLayout.setBackgroundColor(bgColor);

        ActionsPanel.init(actionPanelBottomLayout, actions);
    }

    /**
     * On grant, hides the emoji and action panels without reopening the keyboard and switches to
     * the record button. On denial, the event's own deny handling runs first, and the toast
     * appears only when there is no event or that handling returns false.
     */
    private void checkPermissionAndRecord(final UnicornEventBase event, final RequestPermissionEventEntry eventEntry) {
        PermissionRequest.with(fragment).permissions(PermissionNames.audioPermissions).callback(new PermissionRequest.Callback() {
            @Override
            public void onGranted() {
                BottomLayoutHelper.this.hideEmojiLayout(false);
                BottomLayoutHelper.this.hideActionPanelLayout(false);
                BottomLayoutHelper.this.showAudioLayout(true);
            }

            @Override
            public void onDenied() {
                if (event == null || !event.onDenyEvent(fragment.getContext(), eventEntry)) {
                    ToastUtils.show(R.string.ysf_no_permission_send_audio);
                }
            }
        }).request();
    }

    /**
     * Emoji pager height is the cached keyboard height minus 40 dp; the cache is read directly
     * without loading, so getKeyboardHeight or setKeyboardHeight must have run first for a
     * meaningful value.
     */
    public static int getEmotionPagerHeight() {
        return lastKeyboardHeight - ScreenUtils.dpToPx(40.0F);
    }

    private static int getKeyboardHeight() {
        if (lastKeyboardHeight == 0) {
            lastKeyboardHeight = KeyboardHeightStore.getSavedHeight(minBottomHeight);
        }

        return lastKeyboardHeight;
    }

    /**
     * Clamps the cached height into range: for example, a stored 150 dp becomes 200 dp, and 500 dp
     * becomes 380 dp.
     */
    static int getValidBottomHeight() {
        int keyboardHeight = getKeyboardHeight();

        keyboardHeight = Math.max(minBottomHeight, keyboardHeight);
        keyboardHeight = Math.min(maxBottomHeight, keyboardHeight);

        return keyboardHeight;
    }


    /**
     * The callback fires only on a real shown-to-hidden transition, while the view is hidden on
     * every call; nothing happens until the panel has been inflated.
     */
    private void hideActionPanelLayout(boolean isShowKeyboardDirectly) {
        if (actionPanelBottomLayout != null) {
            if (isActionPanelShow) {
                callbackToHideAction.callback(false);
            }
            isActionPanelShow = false;

            actionPanelBottomLayout.setVisibility(View.GONE);
            if (isShowKeyboardDirectly) {
                showKeyboard();
            }
        }
    }

    private void hideEmojiLayout(boolean isShowKeyboardDirectly) {
        if (emoticonPickerView != null) {
            isEmojiShow = false;

            emoticonPickerView.setVisibility(View.GONE);
            emoticonContainer.setVisibility(View.GONE);
            // Opens the keyboard with no delay, unlike the 600 ms used by showKeyboard.
            if (isShowKeyboardDirectly) {
                isKeyboardShow = true;
                KeyboardUtils.showKeyboard(messageEditText, 0L);
            }
        }
    }

    private void hideKeyboard() {
        isKeyboardShow = false;

        KeyboardUtils.hideKeyboard(messageEditText);
    }

    /**
     * Clamps the reported height first, so a report above 380 dp is stored as 380 dp. It compares
     * against the stored value rather than the cache, and only a change updates both. Returns true
     * only in that case, so callers can tell whether the bottom area needs resizing.
     */
    static boolean setKeyboardHeight(int height) {
        height = Math.min(height, maxBottomHeight);
        height = Math.max(height, minBottomHeight);

        int oldSavedHeight = KeyboardHeightStore.getSavedHeight(minBottomHeight);

        if (oldSavedHeight != height) {
            lastKeyboardHeight = height;

            KeyboardHeightStore.saveHeight(height);
        }

        return oldSavedHeight != height;
    }


    private void showActionPanelLayout() {
        isActionPanelShow = true;
        callbackToHideAction.callback(true);
        if (actionPanelBottomLayout == null) {
            addActionPanelLayout();
        }
        // The delay depends on isKeyboardShow, which must be read here before hideKeyboard below
        // resets it: 200 ms when the keyboard was open, none otherwise.
        actionPanelBottomLayout.postDelayed(() -> actionPanelBottomLayout.setVisibility(View.VISIBLE), isKeyboardShow ? 200 : 0);

        hideEmojiLayout(false);
        hideKeyboard();
    }

    /**
     * True shows the record button and the text-switch button and hides the text field group and
     * the audio-switch button; false does the reverse.
     */
    private void showAudioLayout(boolean isShow) {
        audioRecordBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ysfFlEditAndEmojiParent.setVisibility(isShow ? View.GONE : View.VISIBLE);
        textSwitchButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        audioSwitchButton.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showEmojiLayout() {
        isEmojiShow = true;
        showAudioLayout(false);
        hideKeyboard();
        hideActionPanelLayout(false);

        messageEditText.requestFocus();
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonContainer.setVisibility(View.VISIBLE);
        emoticonPickerView.show(listener);
    }

    private void showKeyboard() {
        isKeyboardShow = true;
        KeyboardUtils.showKeyboard(messageEditText, 600L);
    }


    /**
     * Fragment布局接口
     */

    public View getActionPanelLayout() {
        return actionPanelBottomLayout;
    }

    public void hideAll() {
        hideKeyboard();
        hideEmojiLayout(false);
        hideActionPanelLayout(false);
    }

    /**
     * Replaces the list contents in place. If the panel is not inflated yet, inflating it runs
     * ActionsPanel.init; otherwise the pager is re-initialised with the new entries.
     */
    public void notifyActionListModify(List<BaseAction> actionList) {
        actions.clear();
        actions.addAll(actionList);

        if (actionPanelBottomLayout == null) {
            addActionPanelLayout();
        } else {
            ActionsPanel.init(actionPanelBottomLayout, actions);
        }
    }

    /**
     * Restores the recorded state with emoji taking priority, then the action panel, then the
     * keyboard. If only the keyboard was up, both panels are hidden and the keyboard is requested
     * again, once per panel that exists.
     */
    public void onConfigurationChanged(Configuration config) {
        if (isEmojiShow) {
            showEmojiLayout();
        } else if (isActionPanelShow) {
            showActionPanelLayout();
        } else if (isKeyboardShow) {
            hideEmojiLayout(true);
            hideActionPanelLayout(true);
        } else {
            hideEmojiLayout(false);
            hideActionPanelLayout(false);
        }

        // the action panel may not have been inflated yet
        if (actions.size() > 8 && actionsLayoutRl != null) {
            // For more than eight actions, landscape gets 30 dp of bottom padding and portrait
            // none, whatever the device type.
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                actionsLayoutRl.setPadding(0, 0, 0, ScreenUtils.dpToPx(30.0F));
            } else {
                actionsLayoutRl.setPadding(0, 0, 0, 0);
            }
        }
    }

    public void setHideActionListener(CallbackToHideAction callbackToHideAction) {
        this.callbackToHideAction = callbackToHideAction;
    }

    public void showAudioRecordView() {
        hideKeyboard();

        // The SDK event path is used only when events are configured and the audio permission is
        // not yet granted; otherwise the permission request runs directly.
        if (Unicorn2.getInstance().sdkEvents != null && Unicorn2.getInstance().sdkEvents.eventProcessFactory != null && !PermissionRequest.isGranted(fragment.getContext(), PermissionNames.audioPermissions)) {
            // A null event for this code falls back to the plain permission request below.
            final UnicornEventBase event = Unicorn2.getInstance().sdkEvents.eventProcessFactory.eventOf(5);
            if (event != null) {
                List<String> list = Arrays.asList(PermissionNames.audioPermissions);
                final RequestPermissionEventEntry eventEntry = new RequestPermissionEventEntry();
                eventEntry.setScenesType(8);
                eventEntry.setPermissionList(list);

                // Every outcome except interception goes on to the permission request with the
                // event, so the event's deny handling can still run; interception only shows the
                // no-permission toast.
                event.onEvent(eventEntry, fragment.getContext(), new EventCallback() {
                    @Override
                    public void onProcessEventSuccess(Object obj) {
                        checkPermissionAndRecord(event, eventEntry);
                    }

                    @Override
                    public void onInterceptEvent() {
                        ToastUtils.show(R.string.ysf_no_permission_send_audio);
                    }

                    @Override
                    public void onNotPorcessEvent() {
                        checkPermissionAndRecord(event, eventEntry);
                    }

                    @Override
                    public void onPorcessEventError() {
                        checkPermissionAndRecord(event, eventEntry);
                    }
                });

            } else {
                checkPermissionAndRecord(null, null);
            }

        } else {
            checkPermissionAndRecord(null, null);
        }
    }

    /**
     * Switches back to text input. With true, a keyboard show can be requested up to three times:
     * by hideEmojiLayout, by hideActionPanelLayout if the panel exists, and here.
     */
    public void showEditor(boolean isShowKeyboardDirectly) {
        showAudioLayout(false);

        hideEmojiLayout(isShowKeyboardDirectly);
        hideActionPanelLayout(isShowKeyboardDirectly);
        messageInputLayout.setVisibility(View.VISIBLE);
        if (isShowKeyboardDirectly) {
            showKeyboard();
        }
    }

    public void toggleActionPanelLayout() {
        // A panel that was never inflated counts as hidden, so the first toggle inflates and shows
        // it; hiding it from here reopens the keyboard.
        if (actionPanelBottomLayout == null || actionPanelBottomLayout.getVisibility() == View.GONE) {
            showActionPanelLayout();
        } else {
            hideActionPanelLayout(true);
        }
    }

    public void toggleEmojiLayout() {
        // Hiding the picker from here reopens the keyboard immediately.
        if (emoticonPickerView == null || emoticonPickerView.getVisibility() == View.GONE) {
            showEmojiLayout();
        } else {
            hideEmojiLayout(true);
        }
    }

}
