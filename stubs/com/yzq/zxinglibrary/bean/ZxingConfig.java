// Stand-in for yzq zxing's ZxingConfig (not served by any registry here): the scanner options passed as extra "zxingConfig"; it keeps the two switches the app sets, under the names the app calls.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    private boolean optionOooOO0o;
    private boolean optionOooOOO0;

    public void OooOO0o(boolean value) {
        this.optionOooOO0o = value;
    }

    public void OooOOO0(boolean value) {
        this.optionOooOOO0 = value;
    }
}
