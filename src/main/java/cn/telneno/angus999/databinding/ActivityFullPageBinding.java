package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a full-page layout whose WebView fills the screen.
 */
public abstract class ActivityFullPageBinding extends ViewDataBinding {
    public final WebView webView;
    protected ActivityFullPageBinding(Object bindingComponent, View root, int localFieldCount
        , WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }
}
