/*
 * Exercises StickerManager's custom emoji lookup, its sticker catalogue and the emoji picker that
 * shows it. The test points the SDK at a local session server holding one emoji, calls init and
 * waits for the mapping to arrive. It then loads a catalogue of a default-set switch and a
 * ten-sticker group, checks the category and paged adapter, and taps a sticker in
 * EmoticonPickerView. tearDown stops the server and restores the network scheme and host for later
 * tests.
 */
package com.qiyukf.uikit.session.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.GridView;

import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.model.StickerGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.QiyuSessionStandIn;

@RunWith(RobolectricTestRunner.class)
public class StickerManagerTest {
    private QiyuSessionStandIn server;

    @After
    public void tearDown() {
        server.stop();
        // Scheme and host are static settings; without this reset later tests would keep calling
        // the stopped local server.
        NetworkSettings.setSchemeType(0);
        NetworkSettings.setServerHost("qiyukf.com");
    }

    @Test
    public void buildsTheCatalogueAndItsPagesAndMapsCustomEmoji() throws Exception {
        server = new QiyuSessionStandIn(0);
        server.putEmoji("app-key", "[:smile]", "http://127.0.0.1/smile.png");
        // Scheme 1 with host and port below send the SDK's requests to the local server over plain
        // http.
        NetworkSettings.setSchemeType(1);
        NetworkSettings.setServerHost("127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        Unicorn.config(app, "app-key", null, null);
        StickerManager manager = StickerManager.getInstance();

        manager.init();
        // init fetches the emoji map in the background, so this waits up to 100 × 50 ms, about 5
        // s, for it.
        for (int i = 0; i < 100 && manager.getCustomEmojiUrl("[:smile]") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("http://127.0.0.1/smile.png", manager.getCustomEmojiUrl("[:smile]"));
        // Lookup needs the full key as stored, brackets included; the bare name finds nothing.
        assertNull(manager.getCustomEmojiUrl("smile"));

        List<StickerGroup.StickerItem> cats = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            cats.add(new StickerGroup.StickerItem("http://127.0.0.1/cat" + i + ".png"));
        }
        // Group -1 only switches the default emoji set (status 0: off).
        manager.loadStickerCategory(Arrays.asList(
                new StickerGroup(-1, 0, "default", null, 0, null),
                new StickerGroup(1, 1, "cats", "http://127.0.0.1/cats.png", 1, cats)));
        assertFalse(manager.isOpenDefaultEmojy());
        // Only the "cats" group becomes a category; the -1 entry sets the default set off and adds
        // none.
        assertEquals(1, manager.getCategories().size());
        StickerCategory category = manager.getCategory("cats");
        assertEquals(10, category.getCount());
        // Pages hold 8: the second page starts at the ninth sticker.
        StickerAdapter secondPage = new StickerAdapter(app, category, 8);
        // Starting at offset 8 of 10 stickers leaves 10 − 8 = 2 items, the first being cats[8].
        assertEquals(2, secondPage.getCount());
        assertEquals(cats.get(8), secondPage.getItem(0));

        // The chat's emoji panel shows the category's first page; a tap hands over the sticker.
        final List<String> picked = new ArrayList<>();
        EmoticonPickerView picker = new EmoticonPickerView(app);
        picker.show((categoryName, url) -> picked.add(categoryName + " " + url));
        GridView grid = (GridView) picker.getChildAt(0);
        // The first grid page of the 10-sticker category shows 8 stickers.
        assertEquals(8, grid.getAdapter().getCount());
        // Position 2 is the third sticker, so the listener gets the category name and cat2's url.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("[cats http://127.0.0.1/cat2.png]", picked.toString());
    }
}
