/*
 * Abstract base for a data binding whose layout includes a toolbar layout and holds a WebView. It
 * exposes both as public final fields and registers the toolbar binding with setContainedBinding
 * as a child of this binding.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarWebBaseBinding extends ViewDataBinding {
    public final ToolbarBaseBinding toolbar;
    public final WebView webView;
    protected ToolbarWebBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ToolbarBaseBinding toolbar, WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        setContainedBinding(toolbar);
        this.webView = webView;
    }
}
