/*
 * Fetches an inquiry form through a background task and, once it arrives, shows it in a dialog on
 * the main thread, replacing any dialog still showing. A failed or thrown request shows a
 * load-failed toast instead. The helper keeps one dialog reference at a time, which
 * closeInquiryFormDialog cancels and clears.
 */
package com.qiyukf.uikit.session.helper;

import android.app.Activity;
import android.app.Dialog;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.model.InquiryForm;
import com.qiyukf.unicorn.request.UiConfigRequest;
import com.qiyukf.unicorn.task.BackgroundTask;
import com.qiyukf.unicorn.util.MainHandler;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.ui.dialog.InquiryFormDialog;

public class InquiryFormHelper {

    private final Activity mActivity;

    /**
     * Null until a form loads; reset to null only when a showing dialog is cancelled.
     */
    private InquiryFormDialog mInquiryFormDialog;

    public InquiryFormHelper(Activity activity) {
        mActivity = activity;
    }

    public void closeInquiryFormDialog() {
        Dialog dialog = mInquiryFormDialog;
        if (dialog != null && dialog.isShowing()) {
            mInquiryFormDialog.cancel();
            mInquiryFormDialog = null;
        }
    }

    public void openInquiryFormDialog(final long formId, final String exchange) {
        RequestCallback callback = new RequestCallback<InquiryForm>() {
            @Override
            public void onSuccess(final InquiryForm inquiryForm) {
                MainHandler.getHandler().post(() -> {
                    // Closing first stops a repeated load from stacking a second dialog over the
                    // first.
                    closeInquiryFormDialog();
                    mInquiryFormDialog = new InquiryFormDialog(mActivity, exchange, inquiryForm);
                    // The back key cannot dismiss it; only closeInquiryFormDialog or the dialog
                    // itself can.
                    mInquiryFormDialog.setCancelable(false);
                    mInquiryFormDialog.show();
                });
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showToast(R.string.ysf_ptr_load_failed);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showToast(R.string.ysf_ptr_load_failed);
            }
        };
        // Load the form off the main thread
        new BackgroundTask<Void, Void>("Unicorn-HTTP") {
            @Override
            protected Void doInBackground(Void... params) {
                // onSuccess posts to the main handler, so the dialog is built there whichever
                // thread delivers the result.
                UiConfigRequest.requestInquiryForm(Unicorn2.getAppKey(), formId, callback);
                return null;
            }
        }.execute(new Void[0]);
    }
}
