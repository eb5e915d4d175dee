/*
 * Abstract base for a toolbar data binding. A subclass such as TitleBarBinding passes the located
 * views up, and the left button and the left, right and title texts are kept as public final
 * fields. ToolbarWebBaseBinding holds a binding of this type as its toolbar.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
    public final ImageButton leftButton;
    public final TextView leftText;
    public final TextView rightText;
    public final TextView titleText;
    protected ToolbarBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton leftButton, ImageButton rightButton, TextView leftText, TextView redDotText
        , TextView rightText, TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleText = titleText;
    }
}
