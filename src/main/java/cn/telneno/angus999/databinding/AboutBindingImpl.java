package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;
import cn.telneno.angus999.view.wideget.HeadView;

public class AboutBindingImpl extends AboutBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Thirteen ids take slots 1 to 13. With the root in slot 0, the array needs 14.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.head_view, 1);
        viewsWithIds.put(R.id.tv_version_code, 2);
        viewsWithIds.put(R.id.switch_audio, 3);
        viewsWithIds.put(R.id.switch_fingerprint, 4);
        viewsWithIds.put(R.id.tv_about, 5);
        viewsWithIds.put(R.id.tv_license, 6);
        viewsWithIds.put(R.id.tv_software, 7);
        viewsWithIds.put(R.id.tv_privacy, 8);
        viewsWithIds.put(R.id.tv_feedback, 9);
        viewsWithIds.put(R.id.tv_logout_account, 10);
        viewsWithIds.put(R.id.tv_update, 11);
        viewsWithIds.put(R.id.log_out, 12);
        viewsWithIds.put(R.id.webView, 13);
    }
    // views
    private final LinearLayout rootLayout;

    public AboutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }
    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base parameter order, not slot order: log_out (slot 12) comes second
        // and tv_version_code (slot 2) is the last text view.
        super(bindingComponent, root, 0
            , (HeadView) bindings[1]
            , (Button) bindings[12]
            , (Switch) bindings[3]
            , (Switch) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (WebView) bindings[13]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, then setRootTag ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty with the first rebind scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The layout binds no variables, so 0x1 is the only dirty bit.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this only clears the flag.
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
