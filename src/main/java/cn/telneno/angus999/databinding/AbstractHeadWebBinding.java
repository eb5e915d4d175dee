package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

/**
 * Base for a layout with a HeadView above a WebView. The screens read the one HeadView under
 * several names, so every head field below holds the same view.
 */
public abstract class AbstractHeadWebBinding extends ViewDataBinding {
    public final HeadView abstractHead;
    public final HeadView head;
    public final HeadView headBar;
    public final HeadView header;
    public final HeadView headView;
    public final HeadView titleBar;
    public final HeadView toolbar;
    public final HeadView topBar;
    public final WebView webView;
    protected AbstractHeadWebBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.abstractHead = headView;
        this.head = headView;
        this.headBar = headView;
        this.header = headView;
        this.headView = headView;
        this.titleBar = headView;
        this.toolbar = headView;
        this.topBar = headView;
        this.webView = webView;
    }
}
