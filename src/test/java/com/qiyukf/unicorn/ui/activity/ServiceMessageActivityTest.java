/*
 * Drives the customer-service chat screen through its input bar: a typed message, a sticker, the
 * voice/keyboard switch and a picked video. After each message it checks that the list grew by one
 * row of the right kind. Audio and storage permissions are granted and one sticker group is loaded
 * into StickerManager before the screen opens. Screens.closeAll runs after the test.
 */
package com.qiyukf.unicorn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qiyukf.uikit.session.emoji.StickerManager;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.model.StickerGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.telneno.angus999.Screens;

@RunWith(RobolectricTestRunner.class)
public class ServiceMessageActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void takesTypedStickerAndVideoMessagesAndSwitchesItsInputBar() throws Exception {
        // The voice and video steps below run with these permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Signing in starts the SDK; the app configured it when it started.
        Unicorn.initSdk();
        // One group holding a single sticker whose URL is on the local host; the first cell of the
        // sticker grid is this item.
        StickerManager.getInstance().loadStickerCategory(Collections.singletonList(new StickerGroup(1, 1, "cats",
                null, 1, Collections.singletonList(new StickerGroup.StickerItem("http://127.0.0.1/cat.png")))));
        Activity chat = Screens.open(host -> Unicorn.openServiceActivity(host, "在线客服", new ConsultSource("", "", "")));
        assertEquals("在线客服", chat.getTitle().toString());
        ListView list = chat.findViewById(R.id.message_list_view);
        // Row counts are checked against this starting value, not as absolute numbers.
        int before = list.getAdapter().getCount();

        // A typed message joins the list as a text row.
        EditText editor = chat.findViewById(R.id.editTextMessage);
        editor.setText("你好");
        chat.findViewById(R.id.send_message_button).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(before, null, list);
        assertEquals("你好", ((TextView) row.findViewById(R.id.message_item_text_body)).getText().toString());
        // Sending also empties the editor.
        assertEquals("", editor.getText().toString());

        // "+" opens the actions and marks its button; the emoji button swaps them for the stickers.
        View plus = chat.findViewById(R.id.action_list_trigger_button);
        plus.performClick();
        // Idling the main looper runs posted work before the panel's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View actions = chat.findViewById(R.id.actionsLayout);
        assertEquals(View.VISIBLE, actions.getVisibility());
        assertTrue(plus.isSelected());
        chat.findViewById(R.id.emoji_button).performClick();
        assertEquals(View.GONE, actions.getVisibility());
        assertFalse(plus.isSelected());
        // The first child of the emoticon picker is taken as the sticker grid; clicking cell 0
        // sends the one sticker loaded above.
        GridView stickers = (GridView) ((ViewGroup) chat.findViewById(R.id.emoticon_picker_view)).getChildAt(0);
        stickers.performItemClick(stickers.getAdapter().getView(0, null, stickers), 0, 0);
        assertEquals(before + 2, list.getAdapter().getCount());
        // A thumbnail image view in the new row marks it as a picture row rather than a text row.
        assertTrue(list.getAdapter().getView(before + 1, null, list).findViewById(R.id.message_item_thumb_image) != null);

        // Voice takes the editor's place; the keyboard button brings it back.
        chat.findViewById(R.id.buttonAudioMessage).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audioRecord).getVisibility());
        chat.findViewById(R.id.buttonTextMessage).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.audioRecord).getVisibility());
        // The editor's parent shows again, so the keyboard button undoes the voice switch.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ysf_fl_edit_and_emoji_parent).getVisibility());

        // "Pick a video": the picked file comes back to the chat as a video row.
        plus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView page = (GridView) ((ViewPager) chat.findViewById(R.id.viewPager)).getChildAt(0);
        page.performItemClick(page.getAdapter().getView(1, null, page), 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("video/*", picker.intent.getType());
        // Two bytes are enough, since only the file's presence and name are checked after it
        // returns.
        File clip = new File(chat.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2});
        // Returning the file's Uri as the result data lets the activity handle it as a picked
        // video.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertEquals(before + 3, list.getAdapter().getCount());
        View video = list.getAdapter().getView(before + 2, null, list);
        // The file name label shows "clip", without the .mp4 extension.
        assertEquals("clip", ((TextView) video.findViewById(R.id.message_item_file_name_label)).getText().toString());
    }
}
