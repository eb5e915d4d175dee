/*
 * Handles JavaScript dialogs and console output for the WebView. Console messages are written to
 * Logcat. Alert and confirm calls are either cancelled silently for certain marker texts or shown
 * as native dialogs that pass the user's choice back to the page. Both dialog hooks return true,
 * so the page stays blocked until its JsResult is confirmed or cancelled.
 */
package cn.telneno.angus999.view.wideget;

import android.app.AlertDialog;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.telneno.angus999.R;

import com.orhanobut.logger.Logger;

public class AppWebChromeClient extends WebChromeClient {
    //Console.log出的消息打印在konsole里面
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logs as "message @ line: source", e.g. "boom @ 12: page.js"; returning true marks the
        // message as handled, so WebView does not log it itself.
        Log.d("CONSOLE", String.format("%s @ %d: %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * 不管是onJsConfirm()函数还是onJsAlert()函数，
     * 返回值如果是true（表示处理成功），则必须result.confirm()
     * 或者result.cancel()
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        Logger.d("onJsAlert");
        // These exact texts, or any text containing "newMessage", are swallowed: cancel() ends the
        // alert and no dialog is shown.
        if (message.equals("disable") ||
                message.equals("enable") ||
                message.equals("undefined") ||
                message.contains("newMessage")) {

            result.cancel();


        } else {
            final ConfirmDialog dialog = new ConfirmDialog (view.getContext());
            // Not cancelable, so the only way out is through the listener callbacks, and each of
            // them settles result once.
            dialog.setCancelable(false);
            dialog.setMessageText(message);
            dialog.setTitleText("示例商城");
            dialog.setConfirmOnly(true);
            dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener () {

                @Override
                public void onConfirm() {
                    dialog.dismiss();

                    result.confirm();

                    if (message.contains("请先登录")) {


                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    result.cancel();
                }
            });
            dialog.show();
        }
        return true;
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        Logger.d("onJsConfirm");
        // These are substring checks, unlike the exact matches in onJsAlert; cancel() makes the
        // page's confirm() return false with no dialog.
        if (message.contains("newMessage") || message.contains("undefined")) {
            result.cancel();
        } else {
            // OK maps to confirm() (JS sees true) and Cancel to cancel() (false);
            // setCancelable(false) stops a back press from closing the dialog with the result
            // unresolved.
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> result.confirm())
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> result.cancel())
                    .setCancelable(false).create().show();
        }

        return true;
    }


}
