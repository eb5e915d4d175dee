// Stand-in for UnionPay's UPPayAssistEx (a vendor jar, not served by any registry here): hands the order off to the stand-in payment screen (uppay.PayActivity), whose answer comes back through onActivityResult in extra "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /**
     * Request code of the hand-off; the answer arrives in the caller's onActivityResult.
     */
    private static final int REQUEST_CODE = 10;

    /**
     * @param spId     service provider id (may be null)
     * @param sysProvider system provider (may be null)
     * @param tn       the order's transaction number
     * @param mode     "00" production, "01" test
     */
    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
