/*
 * Checks ProductQueryAdapter's two row kinds, an order item of type 1 and a product item of type
 * 2, using one view that is reused between them. Clicking the order row adds a message already in
 * success status for the "shop-key" session to MessageHelper. Clicking the product row adds a
 * message still in sending status that carries the product's note. Both clicks reach the listener,
 * and reusing the view must hide the count and title that the order had set.
 */
package com.qiyukf.unicorn.ui.queryproduct;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.core.MessageHelper;
import com.qiyukf.unicorn.protocol.attach.notification.QueryProductAttachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductQueryAdapterTest {

    @Test
    public void orderRowSavesItsCardAndProductRowSendsOneWithoutTheStaleCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app key given here is what the order message carries as its session id.
        Unicorn.config(app, "shop-key", null, null);
        List<QueryProductAttachment.Item> items = new ArrayList<>();
        items.add(new QueryProductAttachment.Item(new JSONObject().put("type", 1).put("orderIdPrefix", "No.")
                .put("orderId", "1001").put("orderCount", "3").put("payMoney", "¥30").put("title", "Beef")));
        items.add(new QueryProductAttachment.Item(new JSONObject().put("type", 2).put("title", "Calf")
                .put("note", "gift").put("url", "http://127.0.0.1/calf")));
        ProductQueryAdapter adapter = new ProductQueryAdapter(app, items);
        final int[] sent = {0};
        // The listener counts clicks, so the two row clicks below should bring it to 2.
        adapter.setListener(() -> sent[0]++);
        FrameLayout parent = new FrameLayout(app);
        // MessageHelper's message list is shared, so new messages are read at before and before +
        // 1 rather than at fixed indexes.
        int before = MessageHelper.getMessages().size();

        View row = adapter.getView(0, null, parent);
        // The title joins orderIdPrefix and orderId ("No." + "1001"), and the count gets an "x"
        // before it ("3" becomes "x3").
        assertEquals("No.1001", ((TextView) row.findViewById(R.id.ysf_tv_query_product_item_title)).getText().toString());
        assertEquals("x3", ((TextView) row.findViewById(R.id.ysf_tv_query_product_item_count)).getText().toString());
        row.findViewById(R.id.ysf_ll_query_product_item_parent).performClick();
        IMMessageImpl order = (IMMessageImpl) MessageHelper.getMessages().get(before);
        assertEquals(MsgStatusEnum.success, order.getStatus());
        assertEquals("shop-key", order.getSessionId());
        assertEquals("Beef", ((ProductAttachment) order.getAttachment()).getTitle());

        // The same row recycled for the product: the order's count must not stay on it.
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.ysf_tv_query_product_item_count).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ysf_tv_query_product_item_title).getVisibility());
        row.findViewById(R.id.ysf_ll_query_product_item_parent).performClick();
        IMMessageImpl product = (IMMessageImpl) MessageHelper.getMessages().get(before + 1);
        // The product message stays in sending status, unlike the order message above, which was
        // already success.
        assertEquals(MsgStatusEnum.sending, product.getStatus());
        assertEquals("gift", ((ProductAttachment) product.getAttachment()).getNote());
        assertEquals(2, sent[0]);
    }
}
