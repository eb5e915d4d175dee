/*
 * Feeds a grid with one cell per action in the supplied list, showing each action's icon and title
 * in the action's font color. Cells are recycled: getView reuses a passed-in view and clears its
 * image before filling it. Icons without a resource id are fetched asynchronously, and the image
 * view's tag is used to drop results that arrive after the cell was rebound to another action.
 */
package com.qiyukf.uikit.session.module.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.uikit.ImageLoadUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.customization.action.BaseAction;

import java.util.List;

public class ActionsGridviewAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so the count and item lookups read the caller's list
     * as it is at call time.
     */
    private List<BaseAction> baseActions;

    private Context context;

    public ActionsGridviewAdapter(Context context, List<BaseAction> baseActions) {
        this.context = context;
        this.baseActions = baseActions;
    }

    @Override
    public int getCount() {
        return baseActions.size();
    }

    @Override
    public Object getItem(int position) {
        return baseActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies an action while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ysf_actions_item_layout, null);
        }
        final BaseAction item = baseActions.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.imageView);
        // Tagging the image view with the item lets the async load callback check that this
        // recycled cell still shows the same action before setting the bitmap.
        iconView.setTag(item);
        // Clears both the previous bitmap and the background resource, because one of the two
        // branches below sets only the other one and a reused cell could otherwise keep an old
        // icon.
        iconView.setImageBitmap(null);
        iconView.setBackgroundResource(0);
        // An icon id of 0 means the icon is loaded from the item's image URL. A failed load leaves
        // the image view empty.
        if (item.getIconResId() == 0) {
            // Captured so the load callback sets the bitmap on this row's view while it still shows this item.
            final View itemlayout = convertView;
            ImageLoadUtils.loadImage(item.getImageUrl(), new ImageLoaderListener() {
                @Override
                public void onLoadFailed(Throwable throwable) {

                }

                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    ImageView imageView = (ImageView) itemlayout.findViewById(R.id.imageView);
                    if (imageView.getTag() == item) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            ((ImageView) convertView.findViewById(R.id.imageView)).setBackgroundResource(item.getIconResId());
        }
        // A title id of 0 means there is no string resource, so the literal title is shown;
        // otherwise the resource is resolved through the context.
        if (item.getTitleId() == 0) {
            ((TextView) convertView.findViewById(R.id.textView)).setText(item.getTitle());
        } else {
            ((TextView) convertView.findViewById(R.id.textView)).setText(context.getString(item.getTitleId()));
        }
        ((TextView) convertView.findViewById(R.id.textView)).setTextColor(item.getActionFontColor());

        return convertView;
    }

}
