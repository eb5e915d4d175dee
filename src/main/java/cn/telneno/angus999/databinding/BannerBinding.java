package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the banner layout: a WebView and nothing else.
 */
public abstract class BannerBinding extends ViewDataBinding {
    public final WebView webView;
    protected BannerBinding(Object bindingComponent, View root, int localFieldCount
        , WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }
}
