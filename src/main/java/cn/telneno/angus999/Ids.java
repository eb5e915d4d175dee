package cn.telneno.angus999;

/**
 * View ids under the names the app reads them by; each is the same value as in R.id.
 */
public final class Ids {
    public static final int close = R.id.close;
    public static final int tv_right = R.id.tv_right;

    private Ids() {
    }
}
