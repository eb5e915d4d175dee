/*
 * Holds final public references to a FixPtrFrameLayout and a WebView, both handed in by a subclass
 * constructor.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.FixPtrFrameLayout;

/**
 * Base for a layout whose WebView sits inside a pull-to-refresh FixPtrFrameLayout.
 */
public abstract class AbstractPtrWebBinding extends ViewDataBinding {
    public final FixPtrFrameLayout refreshLayout;
    public final WebView webView;
    protected AbstractPtrWebBinding(Object bindingComponent, View root, int localFieldCount
        , FixPtrFrameLayout refreshLayout, WebView webView
        ) {
        // ViewDataBinding receives the root and field count first; the two views are then stored
        // once and never reassigned.
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }
}
