package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

/**
 * Base for the video page layout: a HeadView, a WebView and the FrameLayout that holds a
 * page's full-screen video while the HeadView is hidden.
 */
public abstract class FullVideoBinding extends ViewDataBinding {
    public final HeadView headView;
    public final WebView webView;
    public final FrameLayout fullVideoContainer;
    protected FullVideoBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, WebView webView, FrameLayout fullVideoContainer
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headView = headView;
        this.webView = webView;
        this.fullVideoContainer = fullVideoContainer;
    }
}
