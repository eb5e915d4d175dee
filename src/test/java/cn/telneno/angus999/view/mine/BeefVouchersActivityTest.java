package cn.telneno.angus999.view.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.telneno.angus999.R;
import cn.telneno.angus999.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class BeefVouchersActivityTest extends StandInTest {

    @Test
    public void theHeaderShowsTheSessionsOpeningVoucherOrders() {
        String token = leanCloud.addUser(Map.of("username", "13800000000"));
        signIn(token);
        api.openVoucherOrder(token);
        api.openVoucherOrder(token);
        // An order under another token must not be counted.
        api.openVoucherOrder("someone-else");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeefVouchersActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:8080/index.html#/beef_vouchers/index").putExtra("webTitle", "牛肉券");
        BeefVouchersActivity screen = Robolectric.buildActivity(BeefVouchersActivity.class, intent).setup().get();

        TextView dot = screen.findViewById(R.id.tv_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Two orders for this token and one for "someone-else" give "2".
        assertEquals("2", dot.getText().toString());
    }
}
