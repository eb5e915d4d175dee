/*
 * Abstract base for a data binding whose layout includes a title bar and holds a WebView. It
 * exposes both as public final fields, and it registers the title bar binding with
 * setContainedBinding as a child of this binding, as IncludeWebBinding relies on.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebBaseBinding extends ViewDataBinding {
    public final TitleBarBaseBinding titleBar;
    public final WebView webView;
    protected WebBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TitleBarBaseBinding titleBar, WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        setContainedBinding(titleBar);
        this.webView = webView;
    }
}
