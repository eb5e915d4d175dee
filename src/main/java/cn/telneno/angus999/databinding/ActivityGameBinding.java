/*
 * Keeps one final public WebView reference, set once from a subclass constructor after
 * ViewDataBinding is built with the root and field count.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout that holds a single WebView.
 */
public abstract class ActivityGameBinding extends ViewDataBinding {
    public final WebView webView;
    protected ActivityGameBinding(Object bindingComponent, View root, int localFieldCount
        , WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }
}
