/*
 * Lazily created singleton, reached through getInstance, that holds one mutable int; it reads -1
 * until setValue stores another value.
 */
package cn.telneno.angus999.common.util;

public class SharedIntHolder {
    public static SharedIntHolder instance = null;
    public int value = -1;

    private SharedIntHolder() {

    }

    public static SharedIntHolder getInstance() {
        if (instance == null) {
            instance = new SharedIntHolder();
        }
        return instance;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
