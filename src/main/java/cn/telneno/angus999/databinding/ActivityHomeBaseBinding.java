package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout with a title bar above a WebView. The title bar's views are grouped in a
 * TitleBar held as the field titleBar.
 */
public abstract class ActivityHomeBaseBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final WebView webView;
    protected ActivityHomeBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TitleBar titleBar, WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.webView = webView;
    }

    /**
     * The title bar's views. Screens read the title and the menu button under two names each, so
     * title and titleText hold the same view, as do menuButton and moreButton.
     */
    public static class TitleBar {
        public final ImageButton backButton;
        public final ImageButton closeButton;
        public final ImageButton menuButton;
        public final ImageButton moreButton;
        public final TextView title;
        public final TextView titleText;
        public TitleBar(ImageButton backButton, ImageButton closeButton, ImageButton menuButton
            , TextView titleText
            ) {
            this.backButton = backButton;
            this.closeButton = closeButton;
            this.menuButton = menuButton;
            this.moreButton = menuButton;
            this.title = titleText;
            this.titleText = titleText;
        }
    }
}
