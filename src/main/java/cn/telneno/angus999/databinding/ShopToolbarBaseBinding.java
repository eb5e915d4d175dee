/*
 * Abstract base for a data binding whose layout has a toolbar row (left button and text, title
 * text, shop-car button, red-dot and shop-car texts) above a WebView. A subclass constructor
 * locates these views and passes them up. They are fixed in public final fields, so callers reach
 * them without view lookups.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ShopToolbarBaseBinding extends ViewDataBinding {
    public final ImageButton leftButton;
    public final ImageButton shopCarButton;
    public final TextView leftText;
    public final TextView redDotText;
    public final TextView shopCarText;
    public final TextView titleText;
    public final WebView webView;
    protected ShopToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount
        , View headView, ImageButton leftButton, ImageButton shopCarButton, TextView leftText
        , TextView redDotText, TextView shopCarText, TextView titleText, WebView webView
        ) {
        // The super call must come first, and the views are assigned after it.
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.shopCarButton = shopCarButton;
        this.leftText = leftText;
        this.redDotText = redDotText;
        this.shopCarText = shopCarText;
        this.titleText = titleText;
        this.webView = webView;
    }
}
