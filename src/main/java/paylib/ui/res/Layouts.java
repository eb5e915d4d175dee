package paylib.ui.res;

import cn.telneno.angus999.R;

/**
 * Layouts of the pay-type library's screens; each is the same value as in R.layout.
 */
public final class Layouts {
    public static final int sand_activity_web = R.layout.sand_activity_web;

    private Layouts() {
    }
}
