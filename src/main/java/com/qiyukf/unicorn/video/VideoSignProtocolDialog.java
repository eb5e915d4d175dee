/*
 * Shows a full-screen consent dialog for a video session, with an underlined protocol link and
 * deny and agree buttons. Tapping the link opens the URL passed to the constructor. The host's
 * configured message-item click listener gets the URL first, and a view intent is launched only
 * when no such listener is set. The buttons report VIDEO_DENY or VIDEO_AGREE to the listener given
 * through setOnClickListener, so that listener must be set before either button is tapped. The
 * dialog does not dismiss itself on either button.
 */
package com.qiyukf.unicorn.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

public class VideoSignProtocolDialog extends Dialog {

    public static final int VIDEO_DENY = 0;

    public static final int VIDEO_AGREE = 1;

    private String mProtocolUrl;

    private TextView mSignProtocolTv;

    private TextView mDenyTv;

    private TextView mAgreeTv;

    private UnicornDialog.OnClickListener mListener;

    public VideoSignProtocolDialog(Context context, final String url) {
        super(context, R.style.ysf_dialog_default_style);

        this.mProtocolUrl = url;

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.ysf_video_sign_protocol, null);

        mSignProtocolTv = (TextView) view.findViewById(R.id.video_protocol_tv);
        // setFlags replaces the paint's whole flag set, so the text keeps only the underline flag
        // rather than gaining it on top of the existing flags.
        mSignProtocolTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mDenyTv = (TextView) view.findViewById(R.id.video_protocol_deny_btn);
        mAgreeTv = (TextView) view.findViewById(R.id.video_protocol_agree_btn);

        setContentView(view);

        mSignProtocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host-supplied listener takes precedence; when one is present, the intent below
                // is skipped entirely.
                OnMessageItemClickListener listener = Unicorn2.getOptions().onMessageItemClickListener;
                if (listener != null) {
                    listener.onURLClicked(getContext(), url);
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);

            }
        });

        mDenyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(VIDEO_DENY);
            }
        });

        mAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(VIDEO_AGREE);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the window to match its parent in both directions on every start makes the
        // dialog fill the screen, whatever window size the style would give by default.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    public void setOnClickListener(UnicornDialog.OnClickListener listener) {
        this.mListener = listener;
    }
}
