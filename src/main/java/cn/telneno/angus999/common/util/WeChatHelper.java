/*
 * Wraps the WeChat Open SDK for one app id. A lazily created singleton holds the context and an
 * IWXAPI registered at construction, and its methods build SDK requests for payment, webpage
 * sharing, image sharing and launching a mini program. Image sharing downloads two images with
 * OkHttp one after the other, the full image and then the thumbnail, and sends the message from
 * the second callback. The caller's ProgressDialog is dismissed on a failed request, on an
 * undecodable image and after sending.
 */
package cn.telneno.angus999.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.telneno.angus999.R;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * wechat util
 */
public class WeChatHelper {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Set by the first getInstance call, which keeps the context passed then; contexts passed in
     * later calls are ignored.
     */
    private static WeChatHelper instance = null;
    private Context context = null;
    private IWXAPI api;

    private WeChatHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        registerApp();
    }

    public static WeChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatHelper(context);
        }
        return instance;
    }

    /**
     * Appends the current millisecond time to the type: type "img" at time 123456 gives
     * "img123456", and a null type yields the time alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * prepayInfo needs at least eight entries. Indices 2 to 7 become partner id, prepay id, nonce,
     * timestamp, package and signature; indices 0 and 1 are not read here.
     */
    public void pay(String[] prepayInfo) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = prepayInfo[2];
        req.prepayId = prepayInfo[3];
        req.nonceStr = prepayInfo[4];
        req.timeStamp = prepayInfo[5];
        req.packageValue = prepayInfo[6];
        req.sign = prepayInfo[7];
        api.sendReq(req);
    }

    public IWXAPI getApi() {
        return api;
    }

    public void registerApp() {
        api.registerApp(APP_ID);
    }

    public void shareWebpage(String title, String description, String link, boolean toTimeline) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The title picks the thumbnail, checked in this order. A null title throws here, and a
        // title that matches neither phrase gets the redpacket_share image.
        if (title.contains("全民养牛送你最牛牛肉串")) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable
                    .ic_coupon_share);
            // compressToPng is told to recycle, so each decoded thumbnail is freed right after
            // encoding.
            msg.thumbData = BitmapUtils.compressToPng(thumb, true);
        } else if (title.contains("牧场直播")) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            msg.thumbData = BitmapUtils.compressToPng(thumb, true);
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.redpacket_share);
            msg.thumbData = BitmapUtils.compressToPng(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req
                .WXSceneSession;
        api.sendReq(req);
    }

    /**
     * urlString is the full image and shareImageUrl the thumbnail source. The download starts
     * asynchronously and this method returns at once.
     */
    public void shareImageFromUrl(boolean forFriend, String urlString, String shareImageUrl, final ProgressDialog dialog) {
        downloadAndSend(urlString, shareImageUrl, forFriend, dialog);
    }

    private void downloadAndSend(String urlString, final String shareImageUrl, final boolean forFriend, final ProgressDialog dialog) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlString).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The stream is decoded before the response is closed. A body that is not an
                // image, such as an error page, decodes to null and ends the chain.
                Bitmap image = BitmapFactory.decodeStream(Objects.requireNonNull(response.body())
                        .byteStream());
                response.close();
                if (image == null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                sendImageMessage(shareImageUrl, image, forFriend, dialog);
            }
        });
    }

    private void sendImageMessage(String shareImageUrl, final Bitmap image, final boolean forFriend, final ProgressDialog dialog) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(shareImageUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap shareImage = BitmapFactory.decodeStream(Objects.requireNonNull(response.body())
                        .byteStream());
                response.close();
                if (shareImage == null) {
                    image.recycle();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                WXMediaMessage wxMsg = new WXMediaMessage();
                wxMsg.mediaObject = new WXImageObject(image);
                // The thumbnail is JPEG bytes from com.utils.BitmapUtils, a different class from
                // this package's PNG helper.
                wxMsg.thumbData = com.utils.BitmapUtils.toBytes(shareImage, Bitmap.CompressFormat.JPEG);
                // Both bitmaps are recycled only after the message objects have been built from
                // them.
                image.recycle();
                shareImage.recycle();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = wxMsg;
                // Here forFriend true means a chat session and false means the timeline, the
                // reverse sense of toTimeline in shareWebpage.
                req.scene = forFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req
                        .WXSceneTimeline;
                api.sendReq(req);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Uses a new IWXAPI instead of the shared api field; any exception, including one from a null
     * path, is only printed.
     */
    public void launchMiniProgram(String path) {
        try {
            IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.path = path.substring(path.indexOf("//") + 2);
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
