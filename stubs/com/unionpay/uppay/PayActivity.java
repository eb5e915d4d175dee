// Stand-in for the UnionPay payment app's screen (not served by any registry here): no payment can be taken here, so it answers unpaid (extra "pay_result" = "cancel") unless setPaid(true) was called, then "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static boolean paid;

    /**
     * Whether the next orders are answered as paid (for a test that plays a paid order).
     */
    public static void setPaid(boolean paid) {
        PayActivity.paid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
