package cn.telneno.angus999.view.wideget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.telneno.angus999.R;

/**
 * Dialog with a title, a message, a cancel button (left) and a confirm button (right). The callers
 * name the same things in several ways; each setter below says which part it sets.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Button callbacks. Each role has three names, one per calling style: confirm (right button) =
     * onConfirm / onPositiveClick / onSecondButtonClick, cancel (left button) = onCancel /
     * onNegativeClick / onFirstButtonClick. Override one name per role; the others pass through to
     * it.
     */
    public interface DialogActionListener {
        default void onConfirm() {
            onPositiveClick();
        }

        default void onPositiveClick() {
            onSecondButtonClick();
        }

        default void onSecondButtonClick() {
        }

        default void onCancel() {
            onNegativeClick();
        }

        default void onNegativeClick() {
            onFirstButtonClick();
        }

        default void onFirstButtonClick() {
        }
    }

    /**
     * Button callbacks where both roles must be given.
     */
    public interface OnDialogClickListener extends DialogActionListener {
        @Override
        void onConfirm();

        @Override
        void onCancel();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelButton;
    private final View divider;
    private final TextView confirmButton;
    private DialogActionListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        titleView = view.findViewById(R.id.confirm_title);
        messageView = view.findViewById(R.id.confirm_message);
        cancelButton = view.findViewById(R.id.confirm_cancel);
        divider = view.findViewById(R.id.confirm_divider);
        confirmButton = view.findViewById(R.id.confirm_ok);
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setContentText(String message) {
        messageView.setText(message);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setNegativeText(String text) {
        cancelButton.setText(text);
    }

    public void setConfirmButtonText(String text) {
        confirmButton.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setPositiveText(String text) {
        confirmButton.setText(text);
    }

    /**
     * Shows or hides the cancel button.
     */
    public void setShowCancel(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * true leaves only the confirm button.
     */
    public void setSingleButton(boolean single) {
        setShowCancel(!single);
    }

    /**
     * true leaves only the confirm button.
     */
    public void setConfirmOnly(boolean confirmOnly) {
        setShowCancel(!confirmOnly);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setDialogActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
