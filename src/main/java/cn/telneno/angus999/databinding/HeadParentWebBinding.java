package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

/**
 * Base for a layout with a HeadView above a WebView. Both fields are final and set once.
 */
public abstract class HeadParentWebBinding extends ViewDataBinding {
    public final HeadView headView;
    public final WebView webView;
    protected HeadParentWebBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headView = headView;
        this.webView = webView;
    }
}
