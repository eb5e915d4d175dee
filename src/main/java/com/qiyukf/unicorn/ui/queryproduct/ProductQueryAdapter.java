/*
 * Shows product and order search results as list rows and turns a tap on a row into a message in
 * the current chat session. getView inflates the row layout only when no recycled view is given,
 * and keeps the child lookups in a ViewHolder stored as the view's tag. Type 1 rows show order
 * details; a tap saves a local custom message carrying a ProductAttachment. Type 2 rows hide the
 * order views; a tap sends a product message through MessageService. After either tap the optional
 * listener is told. addItems appends to the list given to the constructor, so that list must allow
 * addAll.
 */
package com.qiyukf.unicorn.ui.queryproduct;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.core.MessageHelper;
import com.qiyukf.unicorn.protocol.attach.notification.QueryProductAttachment;
import com.qiyukf.uikit.ImageLoadUtils;

import java.util.List;

public final class ProductQueryAdapter extends BaseAdapter {

    private final Context context;
    private List<QueryProductAttachment.Item> items;
    /**
     * Package-private and may be null; taps still build or send their message, but nobody is
     * notified.
     */
    QueryProductDialog.OnProductSendListener listener;

    public ProductQueryAdapter(final Context context, final List<QueryProductAttachment.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // The list from the constructor must not be null, or the first count request throws.
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are positions; since addItems only appends, rows already shown keep their ids.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the row root's own layout params from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_query_product_list_item_view, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final QueryProductAttachment.Item item = getItemAt(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each branch sets visibility explicitly because a recycled view may come from a row of
        // the other type, for example a type 2 row that left the order views GONE.
        if (item.getType() == 1) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            // The prefix is joined straight onto the id, so prefix "No." and id "123" read
            // "No.123".
            holder.titleView.setText(item.getOrderIdPrefix() + item.getOrderId());
            holder.timeView.setText(item.getOrderTime());
            holder.priceView.setText(item.getPayMoney());
            // The count gets an "x" prefix, so "3" shows as "x3". An empty count clears the view's
            // text.
            if (!TextUtils.isEmpty(item.getOrderCount())) {
                holder.countView.setText("x" + item.getOrderCount());
            } else {
                holder.countView.setText("");
            }
            holder.skuView.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            holder.skuView.setText(item.getOrderSku());

            holder.statusView.setTextColor(context.getResources().getColor(R.color.ysf_red_ff611b));
            holder.statusView.setText(item.getOrderStatus());

            // A new handler is set on every bind so a recycled row never acts on the item it
            // showed before; it captures the final item of this position.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies every order and product field from the item onto the attachment and
                    // sets show to 1.
                    ProductAttachment productAttachment = new ProductAttachment();
                    productAttachment.setOrderID(item.getOrderId());
                    productAttachment.setOrderTime(item.getOrderTime());
                    productAttachment.setOrderSku(item.getOrderSku());
                    productAttachment.setOrderCount(item.getOrderCount());
                    productAttachment.setOrderStatus(item.getOrderStatus());
                    productAttachment.setPicture(item.getPicture());
                    productAttachment.setTitle(item.getTitle());
                    productAttachment.setDesc(item.getDesc());
                    productAttachment.setUrl(item.getUrl());
                    productAttachment.setShow(1);
                    productAttachment.setPayMoney(item.getPayMoney());
                    // The message is built for MessageHelper's current session id, marked success,
                    // and passed to MessageHelper.saveMessage; this path does not use
                    // MessageService as type 2 does.
                    IMMessage message = UnicornMessageBuilder.buildCustomMessage(
                            MessageHelper.getSessionId(), productAttachment);
                    message.setStatus(MsgStatusEnum.success);
                    MessageHelper.saveMessage(message);
                    if (listener != null) {
                        listener.onProductSent();
                    }
                }
            });
        } else if (item.getType() == 2) {
            // Type 2 rows have no order header, price or count, so those views are hidden.
            holder.titleView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);

            // The colours are swapped compared with type 1: the note sits in the sku slot in red,
            // and the order sku sits in the status slot in grey.
            holder.skuView.setTextColor(context.getResources().getColor(R.color.ysf_red_ff611b));
            holder.skuView.setText(item.getNote());

            holder.statusView.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            holder.statusView.setText(item.getOrderSku());

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a ProductDetail from the item's title, description, picture, url and
                    // note with show set to 1, then sends it through MessageService.
                    MessageService.sendProductMessage(new ProductDetail.Builder()
                            .setTitle(item.getTitle())
                            .setDesc(item.getDesc())
                            .setPicture(item.getPicture())
                            .setUrl(item.getUrl())
                            .setNote(item.getNote())
                            .setShow(1)
                            .build());
                    if (listener != null) {
                        listener.onProductSent();
                    }
                }
            });
        } else {
            // Any other type only has its click handler removed, so a tap on it does nothing.
            holder.parentLayout.setOnClickListener(null);
        }

        // Picture, title and description are bound for every type, after the type-specific part.
        ImageLoadUtils.loadImage(item.getPicture(), holder.imageView);
        holder.contentTitleView.setText(item.getTitle());
        holder.contentDescView.setText(item.getDesc());

        return convertView;
    }

    private QueryProductAttachment.Item getItemAt(final int position) {
        // Has no bounds check; a position outside the list makes List.get throw.
        return items.get(position);
    }

    public final void addItems(final List<QueryProductAttachment.Item> items) {
        // Appends to the same list object the constructor stored, then notifyDataSetChanged makes
        // the list view rebind.
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public final void setListener(QueryProductDialog.OnProductSendListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's child views so that each bind skips findViewById.
     */
    private final class ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private View dividerView;
        private ImageView imageView;
        private TextView priceView;
        private TextView countView;
        private TextView skuView;
        private TextView contentTitleView;
        private TextView contentDescView;
        private TextView statusView;
        private ConstraintLayout parentLayout;

        public ViewHolder(View rootView) {
            titleView = rootView.findViewById(R.id.ysf_tv_query_product_item_title);
            timeView = rootView.findViewById(R.id.ysf_tv_query_product_item_time);
            dividerView = rootView.findViewById(R.id.ysf_tv_query_product_item_divider);
            imageView = rootView.findViewById(R.id.ysf_iv_query_product_item_image);
            priceView = rootView.findViewById(R.id.ysf_tv_query_product_item_price);
            countView = rootView.findViewById(R.id.ysf_tv_query_product_item_count);
            contentTitleView = rootView.findViewById(R.id.ysf_tv_query_product_item_content_tile);
            contentDescView = rootView.findViewById(R.id.ysf_tv_query_product_item_content_des);
            skuView = rootView.findViewById(R.id.ysf_tv_query_product_item_content_sku);
            statusView = rootView.findViewById(R.id.ysf_tv_query_product_item_content_status);
            parentLayout = rootView.findViewById(R.id.ysf_ll_query_product_item_parent);
        }

    }

}
