package com.qiyukf.uikit.common.adapter;

/**
 * The same row maker as ViewHolderFactory, under the name the field-menu dialog uses.
 */
public class ViewHolderDelegate extends ViewHolderFactory {

    public ViewHolderDelegate(Class<? extends BaseViewHolder> holderClass) {
        super(holderClass);
    }
}
