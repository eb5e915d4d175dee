package paylib.ui.res;

import cn.telneno.angus999.R;

/**
 * View ids of the pay-type library's screens; each is the same value as in R.id.
 */
public final class ViewIds {
    public static final int btn_back = R.id.btn_back;
    public static final int tv_head = R.id.tv_head;
    public static final int title_ll = R.id.title_ll;
    public static final int webview = R.id.webview;

    private ViewIds() {
    }
}
