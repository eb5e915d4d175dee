package com.qiyukf.unicorn.ui.queryproduct;

/**
 * The product-query dialog's contract with its list (ProductQueryAdapter).
 */
public final class QueryProductDialog {

    /**
     * Told when a row has put its card into the session, so the dialog can close.
     */
    public interface OnProductSendListener {
        void onProductSent();
    }
}
