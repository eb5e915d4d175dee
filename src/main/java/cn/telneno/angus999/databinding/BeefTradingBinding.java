package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the trading screen's own title bar (back button, title, service button) and its
 * WebView.
 */
public abstract class BeefTradingBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final TextView serviceButton;
    public final TextView titleText;
    public final WebView webView;
    /**
     * Subclasses cast their slots to these types in exactly this order.
     */
    protected BeefTradingBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton backButton, TextView serviceButton, TextView titleText, WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.serviceButton = serviceButton;
        this.titleText = titleText;
        this.webView = webView;
    }
}
