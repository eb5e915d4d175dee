/*
 * Starts the app as a launcher tap would and reports what ends up on screen. It reads the
 * manifest's launch intent and builds that activity. Then it follows each screen that finishes to
 * the one it started, for at most five hops, and taps the splash skip view if it shows. It prints
 * the visible view tree and draws the window into target/start.png. The test runs through main(),
 * which exits with 0 when it passes and 1 when it fails, so a script can check the result.
 */
package cn.telneno.angus999;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app the way Android does, from the manifest's launcher
 * through the Application class to the first real screen, prints what shows and saves a picture of
 * it to target/start.png. Not a test (surefire skips the name); run through main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The package manager answers with the activity the manifest marks as launcher, so the
        // chain begins where a phone's home screen would begin it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() takes the screen through create, start and resume and makes it visible.
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("Launcher: " + screen.getClass().getName());
        // Follow the screens each one starts until one stays.
        for (int hops = 0; screen.isFinishing() && hops < 5; hops++) {
            // A screen that finishes without starting another ends the chain at that screen, and
            // five finishing screens in a row stop it at the last one.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            System.out.println("Next: " + screen.getClass().getName());
        }
        // Runs what the screens posted to the main thread, so the view tree is settled before the
        // skip view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A WebView loads nothing here, so the splash would stay: skip it as a person would.
        View skip = screen.findViewById(screen.getResources().getIdentifier("tv_jump", "id", screen.getPackageName()));
        if (skip != null && skip.getVisibility() == View.VISIBLE) {
            System.out.println("Splash: skipped");
            skip.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Showing: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root, "  ");
        // The decor view's size comes from the configured 360 by 640 dp screen at xhdpi's density
        // of 2, about 720 by 1280 pixels, and native graphics mode makes the draw render real
        // pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot open.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent whose component names a class on the test class path.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only positive ids are named, which leaves out views without an id; a line then reads
        // like indent, class name, "#tv_title" and the quoted text.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
