/*
 * Hosts the customer-service chat: start passes a title, and onCreate sets it and places a
 * ServiceMessageFragment as the whole screen's content.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qiyukf.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * The customer-service chat screen, titled as its opener asks; the chat itself is the
 * ServiceMessageFragment it holds.
 */
public class ServiceMessageActivity extends BaseFragmentActivity {

    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, String title) {
        context.startActivity(new Intent(context, ServiceMessageActivity.class).putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // On recreation the fragment manager restores the old fragment itself, so adding another
        // here would stack two chats.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ServiceMessageFragment()).commit();
        }
    }
}
