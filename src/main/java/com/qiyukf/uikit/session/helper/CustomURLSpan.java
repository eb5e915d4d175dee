package com.qiyukf.uikit.session.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;

/**
 * A link in chat text. A tap goes to the host's OnMessageItemClickListener, or without one opens
 * the url in the browser. A colour of 0 keeps the text view's link colour.
 */
public class CustomURLSpan extends ClickableSpan {

    private final Context context;

    private final String url;

    private final int color;

    public CustomURLSpan(Context context, String url, int color) {
        this.context = context;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        OnMessageItemClickListener listener = Unicorn2.getOptions().onMessageItemClickListener;
        if (listener != null) {
            listener.onURLClicked(context, url);
            return;
        }
        // Links found without a scheme ("www.example.com") open as http.
        Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (color != 0) {
            ds.setColor(color);
        }
    }
}
