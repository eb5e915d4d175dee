package cn.telneno.angus999.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the fingerprint layout: one button that starts the fingerprint prompt.
 */
public abstract class FingerprintBinding extends ViewDataBinding {
    public final ImageButton authButton;
    protected FingerprintBinding(Object bindingComponent, View root, int localFieldCount
        , ImageButton authButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.authButton = authButton;
    }
}
