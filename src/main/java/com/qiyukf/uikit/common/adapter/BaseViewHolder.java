package com.qiyukf.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a ViewHolderAdapter. Subclasses are created by reflection (ViewHolderFactory), so
 * they need a public no-argument constructor.
 */
public abstract class BaseViewHolder<T> {

    protected Context context;

    protected View view;

    /**
     * The row's position in the adapter, set before each refresh.
     */
    protected int position;

    private ViewHolderAdapter<T> adapter;

    protected abstract int getResId();

    /**
     * Finds the row's views once, after the layout is inflated.
     */
    protected abstract void inflate();

    protected abstract void refresh(T item);

    protected View findView(int id) {
        return view.findViewById(id);
    }

    public ViewHolderAdapter<T> getAdapter() {
        return adapter;
    }

    View create(ViewHolderAdapter<T> adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.context = parent.getContext();
        view = LayoutInflater.from(context).inflate(getResId(), parent, false);
        inflate();
        return view;
    }
}
