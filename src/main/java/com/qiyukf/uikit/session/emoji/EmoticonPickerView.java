package com.qiyukf.uikit.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.model.StickerGroup;

import java.util.List;

/**
 * The emoji panel of the chat input: a grid of the first page (8) of each sticker category
 * StickerManager holds. A tapped sticker goes to the listener given to show.
 */
public class EmoticonPickerView extends LinearLayout {

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Fills the panel from the catalogue as it is now.
     */
    public void show(final IEmoticonSelectedListener listener) {
        removeAllViews();
        List<StickerCategory> categories = StickerManager.getInstance().getCategories();
        for (final StickerCategory category : categories) {
            if (!category.hasStickers()) {
                continue;
            }
            GridView grid = new GridView(getContext());
            grid.setNumColumns(4);
            grid.setAdapter(new StickerAdapter(getContext(), category, 0));
            grid.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    StickerGroup.StickerItem sticker = (StickerGroup.StickerItem) parent.getItemAtPosition(position);
                    listener.onStickerSelected(category.getName(), sticker.getUrl());
                }
            });
            addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
