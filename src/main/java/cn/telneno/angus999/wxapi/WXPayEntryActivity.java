package cn.telneno.angus999.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.telneno.angus999.StatusMessage;
import cn.telneno.angus999.common.util.WeChatHelper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the outcome of a PayReq to this screen of the app (the class name is fixed by the
 * WeChat SDK). A paid order is passed on as StatusMessage(1001) to the screen that started the
 * payment; any other outcome leaves that screen as it is.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.getInstance(getApplicationContext()).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new StatusMessage(1001));
        }
    }
}
