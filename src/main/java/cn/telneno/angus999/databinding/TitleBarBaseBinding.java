/*
 * Abstract base for a data binding of a title bar with add, left and shop-car buttons and left,
 * red-dot, shop-car and title texts. Subclasses such as ShopTitleBarBinding locate the views and
 * pass them to the constructor, which fixes them in public final fields. WebBaseBinding and
 * PtrWebBaseBinding hold a binding of this type for their included title bar.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBaseBinding extends ViewDataBinding {
    public final ImageButton addButton;
    public final ImageButton leftButton;
    public final ImageButton shopCarButton;
    public final TextView leftText;
    public final TextView redDotText;
    public final TextView shopCarText;
    public final TextView titleText;
    protected TitleBarBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton addButton, ImageButton leftButton, ImageButton shopCarButton, ImageView titleImage, TextView leftText
        , TextView redDotText, TextView shopCarText, TextView titleText
        ) {
        // ViewDataBinding is set up with the caller's observed-field count before any view field
        // is assigned.
        super(bindingComponent, root, localFieldCount);
        this.addButton = addButton;
        this.leftButton = leftButton;
        this.shopCarButton = shopCarButton;
        this.leftText = leftText;
        this.redDotText = redDotText;
        this.shopCarText = shopCarText;
        this.titleText = titleText;
    }
}
