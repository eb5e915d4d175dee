/*
 * Inflates two layouts with the app theme and checks the bindings data binding hands back. The
 * first layout must yield a SplashBinding whose fields are the very views found by id, and whose
 * root maps back to the same binding. The second yields an IncludeWebBinding whose included title
 * bar carries its own ShopTitleBarBinding. Each view check uses assertSame, so a field holding a
 * different view with the same id would fail.
 */
package cn.telneno.angus999.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telneno.angus999.R;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    /**
     * The theme wrapper lets attributes the layouts read from AppTheme resolve during inflation;
     * JUnit builds a fresh instance, and so a fresh inflater, for each test.
     */
    private final LayoutInflater inflater =
            LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void aLayoutInflatesIntoTheAppsBindingWithItsViewsBound() {
        // Null parent and false attach inflate the layout detached, so getRoot is the layout's own
        // top view.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
        assertTrue(binding instanceof SplashBinding);
        SplashBinding splash = (SplashBinding) binding;
        assertSame(splash.getRoot().findViewById(R.id.viewpager), splash.viewPager);
        assertSame(splash.getRoot().findViewById(R.id.tab_layout), splash.tabLayout);
        assertSame(splash.getRoot().findViewById(R.id.tv_jump), splash.skipText);
        assertSame(splash.getRoot().findViewById(R.id.iv_splash), splash.splashImage);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void aBoundIncludeGetsItsOwnBinding() {
        IncludeWebBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_market, null, false);
        assertTrue(binding.titleBar instanceof ShopTitleBarBinding);
        assertSame(binding.getRoot().findViewById(R.id.webView), binding.webView);
        assertNotNull(binding.titleBar.titleText);
        assertSame(binding.titleBar.getRoot().findViewById(R.id.tv_title), binding.titleBar.titleText);
        // Pending work is flushed first, so hasPendingBindings must be false right after.
        binding.executePendingBindings();
        assertEquals(false, binding.hasPendingBindings());
    }
}
