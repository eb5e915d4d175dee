package com.pay.paytypelibrary.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands an "alipays://" link (extra "url") to the Alipay app and closes. The payment outcome is
 * Alipay's; nothing is reported back from here.
 */
public class AliPayActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您未安装支付宝APP", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
