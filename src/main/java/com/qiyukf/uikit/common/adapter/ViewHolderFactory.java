package com.qiyukf.uikit.common.adapter;

/**
 * Makes the rows of a ViewHolderAdapter from the holder class, through its no-argument
 * constructor.
 */
public class ViewHolderFactory {

    private final Class<? extends BaseViewHolder> holderClass;

    public ViewHolderFactory(Class<? extends BaseViewHolder> holderClass) {
        this.holderClass = holderClass;
    }

    BaseViewHolder<?> create() {
        try {
            return holderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }
}
