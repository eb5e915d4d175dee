/*
 * Intercepts every URL the WebView tries to load and turns "native-call:" URLs into native actions
 * on the hosting activity. shouldOverrideUrlLoading decodes the URL and splits it into a method
 * name and '@'-separated arguments. dispatchNativeCall then switches on that name to run payment,
 * sharing, map navigation, cart refresh, closing the screen, customer service or login. Login runs
 * prepareLogin and then performLogin, which signs in with a session token, updates the user record
 * and the customer-service profile, and announces the result over EventBus. prepareLogin sets
 * inviteCode and referrer, and performLogin's callback reads them later.
 */
package cn.telneno.angus999.view.wideget;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.leancloud.AVObject;
import cn.leancloud.AVUser;
import cn.telneno.angus999.StatusMessage;
import cn.telneno.angus999.TelneNoApplication;
import cn.telneno.angus999.base.BaseActivity;
import cn.telneno.angus999.common.util.AppUtils;
import cn.telneno.angus999.common.util.DeviceUtil;
import cn.telneno.angus999.common.util.WeChatHelper;
import cn.telneno.angus999.subscriber.ActivityUseCaseSubscriber;
import cn.telneno.angus999.usecase.RegisterInAppNotifyUseCase;
import cn.telneno.angus999.model.PayResult;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utils.DateUtils;
import com.utils.SpUtils;
import com.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

import ui.dialog.widget.sheet.ActionSheetDialog;

public class NativeCallWebViewClient extends WebViewClient {
    private BaseActivity activity;
    private String inviteCode;
    private String referrer = "";

    /**
     * Every action that touches the activity relies on the instance passed here.
     */
    public NativeCallWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    public NativeCallWebViewClient() {
    }

    /**
     * Offers only the installed map apps, in a fixed order, and opens the chosen one through its
     * own URI scheme with fixed destination coordinates. The clicked position is mapped back to a
     * label through mapArray, so the case labels must match the strings added to mapList.
     */
    private void showMapChooser() {

        List<String> mapList = new ArrayList<>();

        if (AppUtils.isAppInstalled(activity, "com.baidu.BaiduMap")) {
            mapList.add("百度地图");
        }

        if (AppUtils.isAppInstalled(activity, "com.autonavi.minimap")) {
            mapList.add("高德地图");
        }

        if (AppUtils.isAppInstalled(activity, "com.tencent.map")) {
            mapList.add("腾讯地图");
        }

        // If none of the three apps is installed, the sheet is shown with no entries.
        String[] mapArray = new String[mapList.size()];

        for (int i = 0; i < mapList.size(); i++) {
            mapArray[i] = mapList.get(i);
        }

        ActionSheetDialog dialog = new ActionSheetDialog(activity, mapArray, null);
        dialog.setTitleVisible(false);
        dialog.show();

        dialog.setOnItemClickListener((parent, v, position, id) -> {

            String label = mapArray[position];
            switch (label) {
                case "百度地图":
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("baidumap://map/geocoder?location=" + "31.184439,121.459046"));
                    activity.startActivity(intent);
                    break;

                case "高德地图":
                    Intent amapIntent = new Intent();
                    amapIntent.setData(Uri.parse("androidamap://route?sourceApplication=softname&dlat=" + "31.1789330000" + "&dlon=" + "121.4522920000" + "&dname=" + "示例门店"
                            + "&dev=0&m=0&t=2"));
                    activity.startActivity(amapIntent);
                    break;

                case "腾讯地图":
                    Intent qqmapIntent = new Intent("android.intent.action.VIEW", Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=目的地&tocoord=" + "31.1789330000" + "," + "121.4522920000" + "&policy=0&referer=appName"));
                    activity.startActivity(qqmapIntent);
                    break;

            }
            // Dismissed after any item, including one that matched no case.
            dialog.dismiss();
        });
    }

    /**
     * The Android ID becomes the invite code, or "" when the device gives none; referrer is reset
     * so a value from an earlier login is not reused. performLogin reads both when it configures
     * the use case.
     */
    private void prepareLogin(String code) {
        inviteCode = DeviceUtil.getAndroidId(activity) == null ? "" : DeviceUtil.getAndroidId(activity);
        referrer = "";
        performLogin(code);
    }

    private void performLogin(String code) {
        final RegisterInAppNotifyUseCase useCase = new RegisterInAppNotifyUseCase();

        // Sign-in runs on an io thread and its callbacks run on the main thread, where the
        // activity is accessed. If sign-in fails the error is only logged: no fields are saved, no
        // login flag is set and no event is posted.
        AVUser.becomeWithSessionTokenInBackground(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AVUser>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final AVUser user) {
                        // Makes this user the current one before AVUser.getCurrentUser is read
                        // below.
                        AVUser.changeCurrentUser(user, true);
                        setUnicornUserInfo(user);

                        final AVObject currentUser = AVUser.getCurrentUser();

                        currentUser.put("deviceId", TelneNoApplication.deviceId);
                        currentUser.put("from", "android offical");
                        currentUser.put("vendor", DeviceUtil.getDeviceBrand() + "(" + DeviceUtil.getDeviceModel() + ")");

                        try {
                            ApplicationInfo appInfo = activity.getPackageManager()
                                    .getApplicationInfo(activity.getPackageName(),
                                            PackageManager.GET_META_DATA);
                            String msg = appInfo.metaData.getString("UMENG_CHANNEL");
                            // The channel from the manifest's UMENG_CHANNEL meta-data is written
                            // only when the user has none yet, so an earlier recorded channel is
                            // kept.
                            if (currentUser.getString("channel") == null || currentUser.getString("channel").equals("")) {
                                currentUser.put("channel", msg);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.e(e.getMessage());
                        }

                        // Only the leading yyyy-MM-dd part of createdAt's text is parsed. If
                        // parsing fails, date stays null and showHome is stored as false;
                        // otherwise it holds what DateUtils.isAfter returns against the fixed
                        // cutoff.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = null;
                        try {
                            date = sdf.parse(currentUser.get("createdAt").toString());
                        } catch (ParseException e) {
                            Logger.e(e.getMessage());
                        }
                        SpUtils.putBoolean2("showHome", date != null && DateUtils.isAfter("2019-10-20", date), "stay");

                        // The save is not awaited: the use case, the login flag and the sticky
                        // event below run at once, and a failed save is only logged.
                        currentUser.saveInBackground().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<AVObject>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(AVObject savedUser) {
                                        Logger.d(savedUser);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.d(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                        // Uses the signed-in user's objectId with the referrer and inviteCode set
                        // in prepareLogin.
                        useCase.setParams(currentUser.getObjectId(), referrer, inviteCode);
                        useCase.execute(new VoidResponseSubscriber(activity));

                        SpUtils.putBoolean2("login", true, "account");
                        // Posted as sticky, so a subscriber that registers after this point still
                        // receives the status.
                        EventBus.getDefault().postSticky(new StatusMessage(101));

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Pushes the signed-in user to the customer-service SDK, initialising the SDK first if needed.
     * data is a JSON array of two key/value entries built by string concatenation; realName falls
     * back to a placeholder when the user has no realName field.
     */
    private void setUnicornUserInfo(AVUser user) {

        if (!Unicorn.isInit()) {
            Unicorn.initSdk();
        }

        YSFUserInfo userInfo = new YSFUserInfo();

        userInfo.userId = user.getObjectId();

        String realName = "未实名";

        if (user.get("realName") != null) {
            realName = user.get("realName").toString();
        }

        String data = "[{\"key\":\"real_name\",\"value\":\"" + realName + "\"}," +
                "{\"key\":\"mobile_phone\",\"value\":\"" + user.getMobilePhoneNumber() + "\"}]";

        userInfo.data = data;

        Unicorn.setUserInfo(userInfo);

    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Returns true for every URL, so the WebView never navigates by itself here; only native-call
     * URLs have any effect and all others are dropped.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        String method = "";
        String decodeUrl = "";
        // If decoding throws, decodeUrl stays "" and no action is taken.
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            Log.e("URLDecoder", String.valueOf(e));
        }

        Logger.d("shouldOverrideUrlLoading=" + url);

        // 格式：native-call:#iOS#方法名#iOS#参数1@参数2...
        if (decodeUrl.startsWith("native-call:")) {
            // Limit -1 keeps trailing empty pieces, and the URL needs at least two #iOS# markers
            // for indexes 1 and 2 to exist. Example: native-call:#iOS#share#iOS#weixin@T@D@thumb
            // gives method "share" and params weixin, T, D, thumb.
            String[] weshineurl = decodeUrl.split("#iOS#", -1);
            method = weshineurl[1];

            String params = weshineurl[2];
            // With no parameters the array is [""] rather than empty, so handlers that read
            // arrayParams[0] get an empty string.
            String[] arrayParams = new String[]{""};
            if (null != params && params.length() > 0) {
                arrayParams = params.split("@");
            }

            // preload calls are accepted but do nothing.
            if (!method.equals("preload")) {
                dispatchNativeCall(view, method, arrayParams);
            }

        }
        return true;
    }

    /**
     * Method names that match no case fall through the switch and do nothing. Cases that read
     * arrayParams[0] without a length check depend on shouldOverrideUrlLoading passing at least
     * one element.
     */
    private void dispatchNativeCall(WebView view, String method, String arrayParams[]) {


        switch (method) {
            case "exit": {
                // Ends the whole process, not just the activity.
                System.exit(0);
                break;
            }

            //支付
            case "pay": {

                // Needs a provider and an order string; with fewer arguments nothing happens, and
                // any provider other than alipay shows a not-available toast.
                if (arrayParams.length >= 2) {

                    if (arrayParams[0].equals("alipay")) {

                        ToastUtils.showShort(activity, "正在跳转支付宝");

                        try {
                            // Encodes the order, then restores '=' and '&' and re-escapes each
                            // '=='. Example: a=1&sign=ab== encodes to a%3D1%26sign%3Dab%3D%3D,
                            // becomes a=1&sign=ab== after the two restores, and ends as
                            // a=1&sign=ab%3D%3D.
                            String orderInfo = URLEncoder.encode(arrayParams[1], "UTF-8").replace("%3D", "=").replace("%26", "&").replace("==", "%3D%3D");

                            // payV2 returns its result map only when the payment flow ends, so it
                            // runs on an io thread; the map is read on the main thread, where the
                            // toasts are shown.
                            Observable.create(emitter -> {

                                PayTask alipay = new PayTask(activity);

                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                emitter.onNext(result);

                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(o -> {
                                        Logger.d(o);
                                        Map<String, String> result = (Map<String, String>) o;
                                        PayResult payResult = new PayResult(result);
                                        // Status 9000 shows the success toast, 8000 the pending
                                        // toast, and any other status the failure toast.
                                        String resultStatus = payResult.getResultStatus();
                                        // 判断resultStatus 为9000则代表支付成功
                                        switch (resultStatus) {
                                            case "9000":
                                                ToastUtils.showLong(activity, "支付成功");
                                                break;
                                            case "8000":
                                                ToastUtils.showLong(activity, "支付结果确认中");
                                                break;
                                            default:
                                                ToastUtils.showLong(activity, "支付失败");
                                                break;
                                        }
                                    });

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(view.getContext(), "当前支付方式不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            //分享；
            case "share": {

                // Accepts exactly four arguments: platform, title, description and thumbnail URL.
                // weixin passes true as the last argument and weixinfriend passes false; other
                // platforms do nothing.
                if (arrayParams.length == 4) {

                    String platform = arrayParams[0];
                    String title = arrayParams[1];
                    String desc = arrayParams[2];
                    String thumbUrl = arrayParams[3];


                    if (platform.equals("weixin")) {
                        WeChatHelper.getInstance(activity).shareWebpage(title, desc, thumbUrl, true);
                    } else if (platform.equals("weixinfriend")) {
                        WeChatHelper.getInstance(activity).shareWebpage(title, desc, thumbUrl, false);
                    }

                }

                break;
            }

            //分享；
            case "imageshare": {

                // The progress dialog is shown before the arguments are checked, so each branch
                // that does not hand it to WeChatHelper dismisses it here. The boolean order is
                // the reverse of share: weixin passes false.
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage("分享中,请稍等···");
                dialog.show();

                if (arrayParams.length == 3) {

                    String platform = arrayParams[0];
                    String imageUrl = arrayParams[1];
                    String weData = arrayParams[2];

                    if (platform.equals("weixin")) {
                        WeChatHelper.getInstance(activity).shareImageFromUrl(false, weData, imageUrl, dialog);
                    }

                    else if (platform.equals("weixinfriend")) {
                        WeChatHelper.getInstance(activity).shareImageFromUrl(true, weData, imageUrl, dialog);
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }

                break;
            }

            case "navigation": {
                showMapChooser();
                break;
            }

            // 刷新购物车数量
            case "addHub": {
                // Runs only when a user is signed in; the record is fetched again so the cart
                // count comes from the server.
                AVObject user = AVUser.getCurrentUser();
                if (user != null) {
                    user.fetchInBackground()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AVObject>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(AVObject user) {
                                    // Posts status 21 with the number of mallCart entries as text,
                                    // or the string "null" when the field is missing, because
                                    // String.valueOf then receives a null Integer.
                                    EventBus.getDefault().post(new StatusMessage(21, String.valueOf(user.getJSONObject("mallCart") == null ? null : user.getJSONObject("mallCart").size())));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.e(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                break;
            }

            // All three names close the current activity.
            case "back":
            case "addAddress":
            case "cancel": {
                activity.finish();
                break;
            }

            case "wechatMini": {
                // The first argument goes to launchMiniProgram unchanged, and it is "" when the
                // URL carried no parameters.
                WeChatHelper.getInstance(activity).launchMiniProgram(arrayParams[0]);
                break;
            }

            case "newmessage": {
                EventBus.getDefault().post(new StatusMessage(22));
                break;
            }

            case "isLogin": {
                new RxPermissions(activity);

                // The first argument is the session token that performLogin signs in with.
                prepareLogin(arrayParams[0]);
                break;
            }
            case "help": {

                // Opens the customer-service screen with an empty consult source.
                ConsultSource source = new ConsultSource("", "", "");
                Unicorn.openServiceActivity(activity, "示例商城客服", source);
                break;
            }
        }

    }

    /**
     * Passes both outcomes straight to ActivityUseCaseSubscriber; the response of the registration
     * use case is not read here.
     */
    private static final class VoidResponseSubscriber extends ActivityUseCaseSubscriber<Response<Void>> {

        public VoidResponseSubscriber(Activity activity) {
            super(activity);
        }

        @Override
        public void onError2(Throwable e) {
            super.onError2(e);
        }

        @Override
        public void onSuccess(Response<Void> response) {
            super.onSuccess(response);
        }

    }


}
