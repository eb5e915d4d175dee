/*
 * Drives BottomLayoutHelper through the chat input bar's modes: action panel, emoji panel, voice
 * recording and keyboard. The bar is inflated as an activity's content and handed to the helper
 * with a host fragment and nine actions that record their clicks. Each mode is opened in turn and
 * checked by view visibility, with the hide-action listener collecting each change of the actions
 * panel. The main looper is idled after calls whose view updates are posted.
 */
package com.qiyukf.uikit.session.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.util.ScreenUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomLayoutHelperTest {

    @Test
    public void switchesBetweenKeyboardActionsEmojiAndVoice() {
        Application app = RuntimeEnvironment.getApplication();
        Unicorn.config(app, "app-key", null, null);
        // Microphone permission is granted so showAudioRecordView switches mode without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so the helper gets a fragment that is already
        // added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        LinearLayout bar = (LinearLayout) View.inflate(activity, R.layout.ysf_message_activity_bottom_layout, null);
        activity.setContentView(bar);
        final List<String> clicked = new ArrayList<>();
        List<BaseAction> actions = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            final String name = "action" + i;
            actions.add(new BaseAction(null, name) {
                @Override
                public void onClick() {
                    clicked.add(name);
                }
            });
        }
        List<Boolean> panelShown = new ArrayList<>();
        // The helper takes the host fragment, the bar view, nine actions and a colour given as
        // ARGB.
        BottomLayoutHelper helper = new BottomLayoutHelper(fragment, bar, null, actions, 0xFFFFFFFF);
        // Each time the actions panel is shown or hidden the listener gets true or false,
        // collected in order.
        helper.setHideActionListener(panelShown::add);

        // "+" opens the actions panel: 9 actions make two pages of a 4-column grid and two dots.
        helper.toggleActionPanelLayout();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = helper.getActionPanelLayout();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pager = panel.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) panel.findViewById(R.id.actions_page_indicator)).getChildCount());
        // The pager's first child is the grid of the first page.
        GridView firstPage = (GridView) pager.getChildAt(0);
        // Position 3 on the first page is the fourth action, action3.
        firstPage.performItemClick(firstPage.getAdapter().getView(3, null, firstPage), 3, 3);
        assertEquals("[action3]", clicked.toString());

        // The emoji panel replaces it, at the stored keyboard height (at least 200dp).
        helper.toggleEmojiLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.emoticon_picker_view).getVisibility());
        View container = bar.findViewById(R.id.nim_message_emoticon_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // With no stored keyboard height the container falls back to the 200dp minimum.
        assertEquals(ScreenUtils.dpToPx(200), container.getLayoutParams().height);
        // True from opening the actions panel, then false when the emoji panel replaced it.
        assertEquals("[true, false]", panelShown.toString());

        // Voice: with the microphone allowed, the record button takes the editor's place.
        helper.showAudioRecordView();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audioRecord).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.ysf_fl_edit_and_emoji_parent).getVisibility());
        // The keyboard button appears so the user can switch back from voice.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.buttonTextMessage).getVisibility());

        // Back to the keyboard: the editor returns and the keyboard comes up.
        helper.showEditor(true);
        // Showing the keyboard is delayed, so the clock is advanced 1 s before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.findViewById(R.id.audioRecord).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.emoticon_picker_view).getVisibility());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
