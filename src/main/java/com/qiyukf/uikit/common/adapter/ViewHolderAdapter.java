/*
 * Backs a list with holders. getView asks the factory for a holder only when the list offers no
 * recycled view, and keeps that holder in the view's tag. On every call it sets the holder's
 * position and refreshes it with the item, so a reused row shows its new item.
 */
package com.qiyukf.uikit.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are BaseViewHolders made by the factory; a recycled row keeps its
 * holder in the view's tag.
 */
public class ViewHolderAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected final List<T> items;

    private final ViewHolderFactory factory;

    public ViewHolderAdapter(Context context, List<T> items, ViewHolderFactory factory) {
        this.context = context;
        this.items = items;
        this.factory = factory;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            holder = (BaseViewHolder<T>) factory.create();
            convertView = holder.create(this, parent);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        // Set before refresh so the holder's refresh can read its own position.
        holder.position = position;
        holder.refresh(items.get(position));
        return convertView;
    }
}
