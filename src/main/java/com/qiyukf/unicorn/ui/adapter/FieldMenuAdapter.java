package com.qiyukf.unicorn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.uikit.common.adapter.ViewHolderAdapter;
import com.qiyukf.uikit.common.adapter.ViewHolderDelegate;

import java.util.List;
import java.util.Set;

/**
 * The choices of a custom field. For type 2 (multiple choice) a row is checked while its text is
 * in the caller's selected set, which the caller changes; for any other type the row equal to the
 * current value is checked.
 */
public class FieldMenuAdapter extends ViewHolderAdapter<String> {

    private final int type;
    private final String value;
    private final Set<String> selected;

    public FieldMenuAdapter(Context context, List<String> items, ViewHolderDelegate delegate, int type,
                            String value, Set<String> selected) {
        super(context, items, delegate);
        this.type = type;
        this.value = value;
        this.selected = selected;
    }

    public boolean isSelected(int position) {
        String item = items.get(position);
        return type == 2 ? selected.contains(item) : TextUtils.equals(item, value);
    }
}
