package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout whose only collected view is its WebView.
 */
public abstract class WebViewBinding extends ViewDataBinding {
    public final WebView webView;
    protected WebViewBinding(Object bindingComponent, View root, int localFieldCount
        , WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }
}
