/*
 * Builds one label and one input per field of a given inquiry form, then on submit collects the
 * texts into a JSON object keyed by field id and posts it on a background thread. The request's
 * callback runs on that thread, so closing the dialog is handed to the main thread; failures show
 * a toast and leave the dialog open.
 */
package com.qiyukf.unicorn.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.model.InquiryForm;
import com.qiyukf.unicorn.request.UiConfigRequest;
import com.qiyukf.unicorn.task.BackgroundTask;
import com.qiyukf.unicorn.util.MainHandler;
import com.qiyukf.unicorn.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an inquiry form: its title and one input per field. Submit sends the answers for the
 * session's exchange and closes the dialog once the server took them.
 */
public class InquiryFormDialog extends Dialog {

    private final String exchange;

    private final InquiryForm form;

    /**
     * Filled in field order, so inputs.get(i) answers form.getFields().get(i).
     */
    private final List<EditText> inputs = new ArrayList<>();

    public InquiryFormDialog(Activity activity, String exchange, InquiryForm form) {
        super(activity);
        this.exchange = exchange;
        this.form = form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_dialog_inquiry_form);
        ((TextView) findViewById(R.id.ysf_inquiry_form_title)).setText(form.getTitle());
        LinearLayout fieldsLayout = findViewById(R.id.ysf_inquiry_form_fields);
        for (InquiryForm.Field field : form.getFields()) {
            TextView label = new TextView(getContext());
            label.setText(field.getName());
            EditText input = new EditText(getContext());
            fieldsLayout.addView(label);
            fieldsLayout.addView(input);
            inputs.add(input);
        }
        findViewById(R.id.ysf_inquiry_form_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        final JSONObject answers = new JSONObject();
        try {
            for (int i = 0; i < inputs.size(); i++) {
                // Example: fields with ids "a" and "b" and inputs "x" and "" give
                // {"a":"x","b":""}; an empty input is still sent.
                answers.put(form.getFields().get(i).getId(), inputs.get(i).getText().toString());
            }
        } catch (JSONException e) {
            // A JSON failure here sends nothing and shows no message.
            return;
        }
        final RequestCallback<Integer> callback = new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                // Dismissing must happen on the main thread, and this callback runs on the
                // background thread.
                MainHandler.getHandler().post(() -> dismiss());
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showToast(R.string.ysf_inquiry_form_submit_failed);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showToast(R.string.ysf_inquiry_form_submit_failed);
            }
        };
        // The request blocks until the server answers, so it runs on its own named thread; each
        // tap starts a new one.
        new BackgroundTask<Void, Void>("Unicorn-HTTP") {
            @Override
            protected Void doInBackground(Void... params) {
                UiConfigRequest.submitInquiryForm(Unicorn2.getAppKey(), exchange, form.getId(), answers, callback);
                return null;
            }
        }.execute();
    }
}
