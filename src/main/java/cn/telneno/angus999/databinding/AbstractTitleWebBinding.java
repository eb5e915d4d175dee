/*
 * Holds final public references to a close button, a title TextView and a WebView, all passed in
 * by a subclass constructor.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the live auction layout: a title, a close button and a WebView.
 */
public abstract class AbstractTitleWebBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final TextView titleView;
    public final WebView webView;
    protected AbstractTitleWebBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton closeButton, TextView titleView, WebView webView
        ) {
        // Views are stored as given with no null check, so a missing view leaves its field null.
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.webView = webView;
    }
}
