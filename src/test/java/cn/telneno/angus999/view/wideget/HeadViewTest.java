/*
 * Builds the header view on its own, with no activity, and checks how its title, its left and
 * right buttons and its count dot react to the setters.
 */
package cn.telneno.angus999.view.wideget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telneno.angus999.R;

@RunWith(RobolectricTestRunner.class)
public class HeadViewTest {

    @Test
    public void showsTheTitleAndAnswersItsLeftButton() {
        HeadView head = new HeadView(RuntimeEnvironment.getApplication());
        head.setTitleText("Orders", 0, 0);
        // A one-element array lets the click lambda record that it ran.
        boolean[] clicked = {false};
        head.setLeftImageBtn(android.R.drawable.ic_menu_close_clear_cancel, v -> clicked[0] = true);

        assertEquals("Orders", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
        View left = head.findViewById(R.id.iv_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        // Setting the left image button leaves the left text hidden.
        assertEquals(View.GONE, head.findViewById(R.id.tv_left).getVisibility());
        assertTrue(left.performClick());
        assertTrue(clicked[0]);
    }

    @Test
    public void rightTextButtonReplacesTheImageAndTheDotShowsOnlyANonZeroCount() {
        HeadView head = new HeadView(RuntimeEnvironment.getApplication());
        head.setRightImageBtn(android.R.drawable.ic_menu_add, null);
        // The text button set after the image button replaces it and hides the image.
        head.setRightTextBtn(R.string.app_name, 0, 0, null);
        TextView right = head.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.iv_right).getVisibility());
        assertEquals("Angus999", right.getText().toString());

        TextView dot = head.findViewById(R.id.tv_red_dot);
        // A count that is not zero shows, even a negative one, with the number as given; only zero
        // hides the dot.
        head.setRedDot(-2);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("-2", dot.getText().toString());
        head.setRedDot(0);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
