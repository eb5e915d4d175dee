/*
 * Builds cashier orders from a caller's JSON parameters and starts payment. CashierPaySingle
 * handles one product: it adds a meta_option block describing the app, URL-encodes chosen fields
 * inside the JSON body and posts it. That post goes either through two chained requests for one
 * product code or to the gateway, whose token reply ProductTokenCallback dispatches.
 * CashierPayMulti handles a comma-separated product list: it copies fields into an OrderInfo,
 * builds a query string and opens SandWebActivity on it. Screens are opened with PAY_CODE.
 * Single-product failures reach the listener, while multi-product failures are only logged.
 */
package com.pay.paytypelibrary.base;

import library.common.util.request.Callback;
import library.common.util.request.HttpRequest;
import com.utils.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pay.paytypelibrary.activity.SandWebActivity;
import com.pay.paytypelibrary.activity.UrlWebActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一下单工具类
 */

public class PayUtil {
    private static final String TAG = PayUtil.class.getSimpleName();

    /**
     * Joined with each path constant below to form the request URLs, and also used for the
     * /pay/sdk page.
     */
    private static final String BASE_URL_MIXIE = "https://cashier.example";

    private static final String URL_GATEWAY = "/gateway/api";
    private static final String URL_QUICK = "/gateway/quick";
    private static final String URL_QUICKPAY = "/gateway/order/quickPayment";
    private static final String URL_MIXED = "/gateway/order/mixedpay";
    private static final String URL_MEMBER_WALLET = "/gateway/order/memberWallet";
    private static final String URL_LINKCODE = "/gateway/order/linkCodePayment";

    private static final String ERR_EXCEPTION = "出错啦，请再试一次";
    private static final String ERR_NETWORK = "网络出错，请再试一次";

    /**
     * Request code for every startActivityForResult here and in MixedPayCallback, so the caller's
     * onActivityResult can recognise payment results by the value 100.
     */
    public static final int PAY_CODE = 100;

    /**
     * 指定单个产品下单
     *
     * @param activity 发起支付的Activity
     * @param data     单个产品传参json字符串
     * @param listener 支付结果回调
     */
    public static void CashierPaySingle(final Activity activity, String data, final OnPayResultListener listener) {
        // Any JSONException or IllegalArgumentException below, such as a missing required key or a
        // malformed percent escape, is reported as the parameter-check error. Errors after the
        // post arrive later through the callbacks.
        try {
            final JSONObject json = new JSONObject(data);
            String product_code = json.getString("product_code");

            // Carries the product code and any fields collected below into the token callback,
            // which adds the result field before handing it to the listener.
            final OrderInfo orderInfo = new OrderInfo();
            orderInfo.setProductCode(product_code);

            //---------------------------------------判断是否指定SDK---------------------------------------

            String[] excProductCodes = {"04010001", "04010003", "00000001"};

            // This is an exact match, and these codes are rejected before any request is sent.
            if (Arrays.asList(excProductCodes).contains(product_code)) {
                listener.onError("云账户产品请使用指定SDK");
                return;
            }

            //---------------------------------------通用的处理-------------------------------------------

            Map<String, Object> map = new HashMap<>();

            // The map holds the platform string, the app version name, the package name and the
            // caller's jump_scheme, and it is sent as a one-element JSON array.
            map.put("s", "Android");
            map.put("n", AppUtils.getVersionName(activity));
            String packageName = null;
            // A lookup failure is only printed and leaves the package name null; the order still
            // goes ahead.
            try {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                packageName = info.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("id", packageName);
            // getString throws when jump_scheme is absent, so the key is required.
            map.put("sc", json.getString("jump_scheme"));
            JSONObject metaOption = new JSONObject(map);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(metaOption);

            //---------------------------------------特殊处理(URL编码)-----------------------------

            json.put("meta_option", URLEncoder.encode(jsonArray.toString()));
            // These values are replaced in place by their URL-encoded form, so the posted JSON
            // carries encoded strings. Each key is required because getString throws when it is
            // missing.
            json.put("mer_key", URLEncoder.encode(json.getString("mer_key")));
            json.put("notify_url", URLEncoder.encode(json.getString("notify_url")));
            json.put("return_url", URLEncoder.encode(json.getString("return_url")));
            json.put("goods_name", URLEncoder.encode(json.getString("goods_name")));
            String pay_extra = null;
            // pay_extra is parsed here, before it is encoded after this block, because the encoded
            // text would no longer parse as JSON. For this product all four keys must be present,
            // or the listener gets the pay_extra error and nothing is posted.
            if ("02010005".equals(product_code)) {
                pay_extra = json.getString("pay_extra");
                JSONObject payExtra = new JSONObject(pay_extra);
                if (payExtra.has("wx_app_id") && payExtra.has("gh_ori_id") && payExtra.has("path_url") && payExtra.has("miniProgramType")) {
                    orderInfo.setWxAppId(payExtra.getString("wx_app_id"));
                    orderInfo.setGhOriId(payExtra.getString("gh_ori_id"));
                    orderInfo.setPathUrl(payExtra.getString("path_url"));
                    orderInfo.setMiniProgramType(payExtra.getString("miniProgramType"));
                } else {
                    listener.onError("请检查[pay_extra]参数");
                    return;
                }
            }
            // pay_extra and sign are required for every product, not only the one above.
            json.put("pay_extra", URLEncoder.encode(json.getString("pay_extra")));
            json.put("sign", URLEncoder.encode(json.getString("sign")));

            // Decoding first means encoded and raw input both end up encoded once: "a%20b" and "a
            // b" both become "a+b". A malformed escape makes decode throw
            // IllegalArgumentException.
            if (json.has("extend")) {
                json.put("extend", URLEncoder.encode(URLDecoder.decode(json.getString("extend"))));
            }
            if (json.has("extend_params")) {
                json.put("extend_params", URLEncoder.encode(URLDecoder.decode(json.getString("extend_params"))));
            }

            //----------------------------------------赋值给orderInfo对象----------------------------

            if ("02010007".equals(product_code)) {
                // For this product the raw order number and amount are stored so the token
                // callback can return them with the token.
                orderInfo.setMerOrderNo(json.getString("mer_order_no"));
                orderInfo.setOrderAmt(json.getString("order_amt"));
            }

            //----------------------------------------请求服务器 拿到Token---------------------------

            if ("05030001".equals(product_code)) {
                // This product takes two requests. The first returns token_id under data, and the
                // second, sent with only that token_id, returns the URL that is opened in
                // UrlWebActivity with hasTitle set.
                HttpRequest.post(activity,
                        BASE_URL_MIXIE + URL_QUICK,
                        json.toString(),
                        new Callback() {


                            @Override
                            public void onSuccess(String data) {
                                try {
                                    JSONObject dataJson = new JSONObject(data);
                                    String retCode = dataJson.getString("ret_code");
                                    if ("000000".equals(retCode)) {
                                        // data must be an object here, whereas the second response
                                        // reads data as a plain string.
                                        String token_id = dataJson.getJSONObject("data").getString("token_id");
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("token_id", token_id);

                                        // Sent only from inside the first success handler, so it
                                        // never runs without a token, and each stage reports its
                                        // own failures.
                                        HttpRequest.post(activity,
                                                BASE_URL_MIXIE + URL_QUICKPAY,
                                                jsonObject.toString(),
                                                new Callback() {


                                                    @Override
                                                    public void onSuccess(String data) {
                                                        try {
                                                            JSONObject dataJson = new JSONObject(data);
                                                            String retCode = dataJson.getString("ret_code");
                                                            if ("000000".equals(retCode)) {
                                                                // The string is used directly as the page URL.
                                                                String urlH5 = dataJson.getString("data");
                                                                Intent intent = new Intent(activity, UrlWebActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("url", urlH5);
                                                                bundle.putBoolean("hasTitle", true);
                                                                intent.putExtras(bundle);
                                                                activity.startActivityForResult(intent, PAY_CODE);
                                                            } else {
                                                                String retMsg = dataJson.getString("ret_msg");
                                                                listener.onError(retMsg);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            listener.onError(ERR_EXCEPTION);
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        e.printStackTrace();
                                                        listener.onError(ERR_NETWORK);
                                                    }
                                                });
                                    } else {
                                        String retMsg = dataJson.getString("ret_msg");
                                        listener.onError(retMsg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onError(ERR_EXCEPTION);
                                }

                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                listener.onError(ERR_NETWORK);
                            }
                        }
                );
                // Keeps this order from also being posted to the gateway below.
                return;
            }

            // Every remaining product goes to the gateway. ProductTokenCallback then picks the
            // next step by product code, so an unsupported code is reported only after the server
            // replies.
            HttpRequest.post(activity,
                    BASE_URL_MIXIE + URL_GATEWAY,
                    json.toString(),
                    new ProductTokenCallback(
                            product_code,
                            activity,
                            listener,
                            orderInfo
                    )
            );
        } catch (JSONException | IllegalArgumentException e) {
            // Exceptions of other types are not caught here and reach the caller.
            listener.onError("请检查请求参数");
        }

    }

    /**
     * @param activity 发起支付的Activity
     * @param data     多个产品传参json字符串
     */
    public static void CashierPayMulti(Activity activity, String data) {
        // Created outside the try because the code after it reads the filled object once
        // validation passes.
        final OrderInfo orderInfo = new OrderInfo();

        try {
            JSONObject json = new JSONObject(data);
            String product_code = json.getString("product_code");

            // product_code is a comma-separated list, so "02010005,04010001" gives two entries.
            ArrayList<String> oldList = new ArrayList<>();
            Collections.addAll(oldList, product_code.split(","));

            List<String> excProductCodes = Arrays.asList("04010001", "04010003", "00000001");
            int oldSize = oldList.size();
            // removeAll drops every matching entry, so any change in size means an excluded code
            // was present. The example above goes from 2 to 1, and the method logs and returns.
            // Errors in this method are only logged, and the caller gets no callback.
            oldList.removeAll(excProductCodes);
            int nowSize = oldList.size();

            if (nowSize != oldSize) {
                Log.i(TAG, "--ERR-- 云账户产品请使用指定SDK");
                return;
            }

            // getString throws on a missing key, so these thirteen fields are required, and the
            // throw lands in the catch below with one generic log line.
            orderInfo.setVersion(json.getString("version"));
            orderInfo.setMerNo(json.getString("mer_no"));
            orderInfo.setMerKey(json.getString("mer_key"));
            orderInfo.setMerOrderNo(json.getString("mer_order_no"));
            orderInfo.setCreateTime(json.getString("create_time"));
            orderInfo.setExpireTime(json.getString("expire_time"));
            orderInfo.setOrderAmt(json.getString("order_amt"));
            orderInfo.setNotifyUrl(json.getString("notify_url"));
            orderInfo.setReturnUrl(json.getString("return_url"));
            orderInfo.setCreateIp(json.getString("create_ip"));
            orderInfo.setGoodsName(json.getString("goods_name"));
            orderInfo.setStoreId(json.getString("store_id"));
            orderInfo.setProductCode(json.getString("product_code"));
            // The next six keys are checked with has() first, so a missing one logs its own name
            // instead of the generic message.
            if (!json.has("clear_cycle")) {
                Log.i(TAG, "--ERR-- 缺少[clear_cycle]参数");
                return;
            }
            orderInfo.setClearCycle(json.getString("clear_cycle"));
            if (!json.has("pay_extra")) {
                Log.i(TAG, "--ERR-- 缺少[pay_extra]参数");
                return;
            }
            orderInfo.setPayExtra(json.getString("pay_extra"));
            if (!json.has("accsplit_flag")) {
                Log.i(TAG, "--ERR-- 缺少[accsplit_flag]参数");
                return;
            }
            orderInfo.setAccsplitFlag(json.getString("accsplit_flag"));
            if (!json.has("jump_scheme")) {
                Log.i(TAG, "--ERR-- 缺少[jump_scheme]参数");
                return;
            }
            orderInfo.setJumpScheme(json.getString("jump_scheme"));
            if (!json.has("sign_type")) {
                Log.i(TAG, "--ERR-- 缺少[sign_type]参数");
                return;
            }
            orderInfo.setSignType(json.getString("sign_type"));
            if (!json.has("sign")) {
                Log.i(TAG, "--ERR-- 缺少[sign]参数");
                return;
            }
            orderInfo.setSign(json.getString("sign"));

            // Optional fields are set only when present, and the query builder appends each one
            // only when its getter returns non-null.
            if (json.has("activity_no")) {
                orderInfo.setActivityNo(json.getString("activity_no"));
            }
            if (json.has("benefit_amount")) {
                orderInfo.setBenefitAmount(json.getString("benefit_amount"));
            }

            if (json.has("extend")) {
                // Decoded here only to check its escapes inside the try; the link below decodes it
                // again and so cannot throw.
                URLDecoder.decode(json.getString("extend"));
                orderInfo.setExtend(json.getString("extend"));
            }

            if (json.has("limit_pay")) {
                orderInfo.setLimitPay(json.getString("limit_pay"));
            }
            if (json.has("channel_mid")) {
                orderInfo.setChannelMid(json.getString("channel_mid"));
            }
            if (json.has("extend_params")) {
                // Checked like extend above.
                URLDecoder.decode(json.getString("extend_params"));
                orderInfo.setExtendParams(json.getString("extend_params"));
            }

            if (!TextUtils.isEmpty(product_code)) {
                // contains tests substrings of the whole list, so either code anywhere in it turns
                // on the check; for example, "01010005,02000002" matches. pay_extra must then hold
                // all four keys, and their values are stored on orderInfo.
                if (product_code.contains("01010005") || product_code.contains("02010005")) {
                    String pay_extra = orderInfo.getPayExtra();
                    JSONObject payExtra = new JSONObject(pay_extra);
                    if (payExtra.has("wx_app_id") && payExtra.has("gh_ori_id") && payExtra.has("path_url") && payExtra.has("miniProgramType")) {
                        orderInfo.setWxAppId(payExtra.getString("wx_app_id"));
                        orderInfo.setGhOriId(payExtra.getString("gh_ori_id"));
                        orderInfo.setPathUrl(payExtra.getString("path_url"));
                        orderInfo.setMiniProgramType(payExtra.getString("miniProgramType"));
                    } else {
                        Log.i(TAG, "--ERR-- 请检查[pay_extra]参数");
                        return;
                    }
                }

            }
        } catch (Exception e) {
            // Catches every exception type, unlike CashierPaySingle.
            Log.i(TAG, "--ERR-- 缺少参数，请对照文档4.1节自行检查");
            return;
        }

        // The same app description as in CashierPaySingle, but built from the stored jump_scheme.
        Map<String, Object> map = new HashMap<>();

        map.put("s", "Android");
        map.put("n", AppUtils.getVersionName(activity));
        String packageName = null;
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("id", packageName);
        map.put("sc", orderInfo.getJumpScheme());
        JSONObject metaOption = new JSONObject(map);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(metaOption);

        // Each optional part carries its own "&", so activity_no "A1" adds "&activity_no=A1" and a
        // null value adds "".
        String activityNo = orderInfo.getActivityNo() == null ? "" : ("&activity_no=" + orderInfo.getActivityNo());
        String benefitAmount = orderInfo.getBenefitAmount() == null ? "" : ("&benefit_amount=" + orderInfo.getBenefitAmount());
        // Decoded and then re-encoded so the value ends up encoded once; the check earlier means
        // decode cannot throw here.
        String extend = orderInfo.getExtend() == null ? "" : ("&extend=" + URLEncoder.encode(URLDecoder.decode(orderInfo.getExtend())));
        String limitPay = orderInfo.getLimitPay() == null ? "" : ("&limit_pay=" + orderInfo.getLimitPay());
        String channelMid = orderInfo.getChannelMid() == null ? "" : ("&channel_mid=" + orderInfo.getChannelMid());
        String extendParams = orderInfo.getExtendParams() == null ? "" : ("&extend_params=" + URLEncoder.encode(URLDecoder.decode(orderInfo.getExtendParams())));
        Intent intent = new Intent(activity, SandWebActivity.class);
        // Only mer_key, notify_url, return_url, goods_name, pay_extra, meta_option and sign are
        // encoded. The other values go in as given, in this fixed order ending with sign_type and
        // sign.
        String paramsSbm = "version=" + orderInfo.getVersion() +
                "&mer_no=" + orderInfo.getMerNo() +
                "&mer_key=" + URLEncoder.encode(orderInfo.getMerKey()) +
                "&mer_order_no=" + orderInfo.getMerOrderNo() +
                "&create_time=" + orderInfo.getCreateTime() +
                "&expire_time=" + orderInfo.getExpireTime() +
                "&order_amt=" + orderInfo.getOrderAmt() +
                "&notify_url=" + URLEncoder.encode(orderInfo.getNotifyUrl()) +
                "&return_url=" + URLEncoder.encode(orderInfo.getReturnUrl()) +
                "&create_ip=" + orderInfo.getCreateIp() +
                "&goods_name=" + URLEncoder.encode(orderInfo.getGoodsName()) +
                "&store_id=" + orderInfo.getStoreId() +
                "&product_code=" + orderInfo.getProductCode() +
                "&clear_cycle=" + orderInfo.getClearCycle() +
                "&pay_extra=" + URLEncoder.encode(orderInfo.getPayExtra()) +
                "&meta_option=" + URLEncoder.encode(jsonArray.toString()) +
                "&accsplit_flag=" + orderInfo.getAccsplitFlag() +
                activityNo +
                benefitAmount +
                extend +
                limitPay +
                channelMid +
                extendParams +
                "&sign_type=" + orderInfo.getSignType() +
                "&sign=" + URLEncoder.encode(orderInfo.getSign());

        String url = BASE_URL_MIXIE + "/pay/sdk?" + paramsSbm;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The whole OrderInfo travels with the URL, so SandWebActivity gets the parsed fields,
        // including the four pay_extra values when they were set.
        bundle.putSerializable("orderInfo", orderInfo);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, PAY_CODE);
    }
}
