package cn.telneno.angus999.view.main

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import cn.telneno.angus999.ActivityNavigator
import cn.telneno.angus999.R
import cn.telneno.angus999.StatusMessage
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.databinding.SplashBaseBinding
import cn.telneno.angus999.view.wideget.CustomTabView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's root screen: a tab host whose pager shows the game page. A splash covers it until
 * that page has loaded (StatusMessage 10) or the skip text is clicked. Opened from a push
 * ("isNotify" = "true"), it also opens the pushed page "go_page" titled "go_page_title".
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: SplashBaseBinding
    private val fragments: List<Fragment> = listOf(GameWebFragment.newInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        binding.splashImage.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.skipText.text = "跳过"
        binding.skipText.visibility = View.VISIBLE
        binding.skipText.setOnClickListener { hideSplash() }

        binding.viewPager.setPagingEnabled(false)
        // This adapter form hands the shown page setUserVisibleHint(true), which starts the
        // fragment's lazy load.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.getTabAt(0)?.customView =
            CustomTabView(this).setIconResource(R.mipmap.ic_launcher).setLabelText("主页")

        if (intent.getStringExtra("isNotify") == "true") {
            val goPage = intent.getStringExtra("go_page")
            if (goPage != null) {
                ActivityNavigator.openWebView(context, goPage, intent.getStringExtra("go_page_title") ?: "")
            }
        }
    }

    private fun hideSplash() {
        binding.splashImage.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.skipText.visibility = View.GONE
        binding.videoView.visibility = View.GONE
    }

    // Code 10: the game page has loaded
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatusMessage) {
        if (event.code == 10) {
            hideSplash()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
