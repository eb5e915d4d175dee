/*
 * Opens the video-info and questionnaire screens through ActivityNavigator and drives each one's
 * WebChromeClient directly. onShowCustomView must show the given player view and hide the web
 * view; onHideCustomView must run the callback once, detach the player and show the web view
 * again. All screens are closed after each test.
 */
package cn.telneno.angus999.view.home;

import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.Screens;

/**
 * A page's video goes full screen and back: the player's view shows in place of the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {

    @After
    public void closeTheScreens() {
        Screens.closeAll();
    }

    @Test
    public void thePlayerShowsFullScreenAndThePageComesBack() {
        // Both screens must pass identical checks, so each runs through the same loop body.
        for (Activity screen : List.of(
                open(host -> ActivityNavigator.openVideoInfo(host, page("media/live"), "牧场直播")),
                open(host -> ActivityNavigator.openQuestionnaire(host, page("questionnaire/index"), "问卷")))) {
            WebChromeClient chrome = shadowOf(webView(screen)).getWebChromeClient();
            View player = new View(screen);
            List<String> told = new ArrayList<>();
            // The callback only records that it ran, so the later equality proves onHideCustomView
            // calls it exactly once.
            chrome.onShowCustomView(player, () -> told.add("hidden"));
            assertTrue(player.isShown());
            assertFalse(webView(screen).isShown());

            chrome.onHideCustomView();
            assertEquals(List.of("hidden"), told);
            // A null parent shows the player view was removed from the layout, not merely hidden.
            assertNull(player.getParent());
            assertTrue(webView(screen).isShown());
        }
    }
}
