/*
 * Supplies one grid page of stickers from a StickerCategory, covering at most eight items that
 * start at startIndex in the category's sticker list. Each cell inflates the picker layout once
 * and keeps its image and label views in a holder stored as the view tag, so recycled cells skip
 * the lookups. Each cell then loads the sticker's image by URL and hides the label. Positions and
 * ids are offset by startIndex, so position 0 on a page starting at 16 is sticker 16.
 */
package com.qiyukf.uikit.session.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.uikit.ImageLoadUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.StickerGroup;

/**
 * 表情一页的Adapter
 */
public class StickerAdapter extends BaseAdapter {

    class StickerViewHolder {

        public ImageView imageView;
        public TextView descLabel;
    }

    private Context context;
    private StickerCategory category;
    private int startIndex;

    public StickerAdapter(Context context, StickerCategory category, int startIndex) {
        this.context = context;
        this.category = category;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // A page is capped at eight cells: with 20 stickers and startIndex 16 this gives min(4, 8)
        // = 4.
        return Math.min(category.getStickers().size() - startIndex, 8);
    }

    @Override
    public Object getItem(int position) {
        return category.getStickers().get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ysf_sticker_picker_view, null);
            holder = new StickerViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sticker_thumb_image);
            holder.descLabel = (TextView) convertView.findViewById(R.id.sticker_desc_label);

            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }

        // The position is relative to the page, so adding startIndex gives the index into the
        // whole category list.
        int realPosition = startIndex + position;

        if (realPosition >= category.getStickers().size()) {
            return convertView;
        }

        StickerGroup.StickerItem sticker = category.getStickers().get(realPosition);
        if (sticker == null) {
            return convertView;
        }

        ImageLoadUtils.loadImage(sticker.getUrl(), holder.imageView);
        holder.descLabel.setVisibility(View.GONE);

        return convertView;
    }
}
