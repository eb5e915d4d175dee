/*
 * Maps layout and binding-resource ids for a module with no layouts: the layout table is empty, so
 * both getDataBinder overloads return null, getLayoutId returns 0, and only id 0 resolves to a
 * name.
 */
package androidx.databinding.library.baseAdapters;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty table, so get returns 0 for every key and the "in the list" checks below are always
     * false.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // No dependent mappers to merge.
        return new ArrayList<>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, final int layoutInteger) {
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutInteger) > 0) {  // layout is in the list
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, final int layoutInteger) {
        // Guards against a null or empty array before reading view[0].
        if(view != null && view.length != 0) {
            if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutInteger) > 0) {  // layout is in the list
                if(view[0].getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id other than 0, since SparseArray.get yields null for absent keys.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        // No layouts of its own.
        return 0;
    }

    /**
     * Holder class, so sKeys is built on first use of convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }
}
