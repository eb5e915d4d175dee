package com.qiyukf.basemodule;

public final class R {
    private R() {
    }
}
