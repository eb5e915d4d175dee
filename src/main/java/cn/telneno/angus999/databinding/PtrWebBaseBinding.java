/*
 * Abstract base for a data binding whose layout has an included title bar, a pull-to-refresh frame
 * and a WebView. It keeps the title bar binding as a public final field and registers it with
 * setContainedBinding as a child of this binding.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.FixPtrFrameLayout;

public abstract class PtrWebBaseBinding extends ViewDataBinding {
    public final TitleBarBaseBinding titleBar;
    protected PtrWebBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TitleBarBaseBinding titleBar, FixPtrFrameLayout ptrLayout, WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        setContainedBinding(titleBar);
    }
}
