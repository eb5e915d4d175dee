/*
 * Checks the red-dot cart badge of ShopMarketActivity against the signed-in user's "mallCart" map:
 * first when the screen opens, then after the page's native-call "addHub" signal. signIn,
 * leanCloud and idle are inherited from StandInTest.
 */
package cn.telneno.angus999.view.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.leancloud.AVUser;
import cn.telneno.angus999.R;
import cn.telneno.angus999.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class ShopMarketActivityTest extends StandInTest {

    private static ShopMarketActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopMarketActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:8080/index.html#/shop/index").putExtra("webTitle", "商城");
        return Robolectric.buildActivity(ShopMarketActivity.class, intent).setup().get();
    }

    /** The shop page tells the app that the cart changed. */
    private static void addHub(ShopMarketActivity shop) {
        WebView page = shop.getWebView();
        // The page's signal arrives as a navigation to a native-call URL through the
        // WebViewClient; idle() runs before returning so the badge is read after that.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native-call:#iOS#addHub#iOS#");
        idle();
    }

    @Test
    public void theBadgeCountsTheUsersCartAndFollowsItsChanges() {
        signIn(leanCloud.addUser(Map.of("username", "13800000000", "mallCart", Map.of("g1", 2, "g2", 1))));
        ShopMarketActivity shop = open();
        TextView badge = shop.findViewById(R.id.tv_red_dot);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts cart entries, not quantities: g1 ×2 and g2 ×1 give "2", where a sum
        // would be 3.
        assertEquals("2", badge.getText().toString());

        // The page's script saves a third item into the user's cart.
        AVUser user = AVUser.getCurrentUser();
        user.put("mallCart", Map.of("g1", 2, "g2", 1, "g3", 1));
        // blockingFirst waits for the save to finish, so the cart is stored before the page
        // signals the change.
        user.saveInBackground().blockingFirst();
        addHub(shop);
        // Adding g3 makes three entries, so after addHub the badge reads "3".
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void aUserWithoutACartShowsNoBadge() {
        signIn(leanCloud.addUser(Map.of("username", "13800000000")));
        ShopMarketActivity shop = open();
        addHub(shop);

        // Without a mallCart field the badge is hidden rather than showing 0, even after the
        // addHub signal.
        assertEquals(View.GONE, shop.<TextView>findViewById(R.id.tv_red_dot).getVisibility());
    }
}
