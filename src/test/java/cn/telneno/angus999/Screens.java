package cn.telneno.angus999;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.telneno.angus999.common.util.SharedIntHolder;
import cn.telneno.angus999.common.util.WebUrlHolder;

/**
 * Opens screens the way the app does, through ActivityNavigator, and plays their pages: under
 * Robolectric a WebView loads nothing, so a page is played by calling the screen's own
 * WebViewClient. Not a test.
 */
public final class Screens {

    /** Every screen started here, so a test can close them when it ends. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /**
     * Destroys the screens the test opened: they let go of the event bus and the app's screen
     * list, so the next test does not reach them.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** A page of the app's own site. */
    public static String page(String path) {
        return WebUrlHolder.getIndexUrl() + path;
    }

    /** Runs a launcher from a screen and starts the screen it asks for. */
    public static Activity open(Consumer<Activity> launcher) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        OPENED.add(controller);
        Activity host = controller.get();
        launcher.accept(host);
        return start(shadowOf(host).getNextStartedActivity());
    }

    /** Starts a screen as if the launcher had run (a fresh process sends every screen there). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        SharedIntHolder.getInstance().setValue(1);
        try {
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            OPENED.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the given one started last, or null. */
    public static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    public static String nextScreen(Activity screen) {
        Intent next = next(screen);
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    public static WebView webView(Activity screen) {
        return find(screen.getWindow().getDecorView(), WebView.class);
    }

    public static WebViewClient client(Activity screen) {
        return shadowOf(webView(screen)).getWebViewClient();
    }

    /** Plays a page the screen finished loading. */
    public static void finished(Activity screen, String url) {
        client(screen).onPageFinished(webView(screen), url);
    }

    /** Plays a link the page navigates to; true when the screen handled it itself. */
    public static boolean navigate(Activity screen, String url) {
        return client(screen).shouldOverrideUrlLoading(webView(screen), url);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
