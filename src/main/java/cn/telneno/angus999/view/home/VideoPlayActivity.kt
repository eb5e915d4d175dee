/*
 * Plays one video, named by the intent's "videoPath" extra and started from the "videoStart"
 * offset, in a texture view paired with a media controller. onCreate reads both extras, makes
 * either header button close the screen, and calls setupPlayer, which sets options, aspect ratio
 * and looping before it sets the path and starts. The lifecycle methods follow the activity:
 * onPause pauses, onStop stops playback outright, and onRestart runs setupPlayer again to rebuild
 * the stopped player.
 */
package cn.telneno.angus999.view.home

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.common.util.PlayerOptions
import cn.telneno.angus999.databinding.VideoPlayerBinding

class VideoPlayActivity : BaseActivity() {

    private lateinit var binding: VideoPlayerBinding
    private lateinit var videoPath: String
    private var videoStart: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<VideoPlayerBinding>(this, R.layout.activity_video_play)
        // A missing "videoPath" extra throws here, before any view is wired.
        videoPath = intent.getStringExtra("videoPath")!!
        videoStart = intent.getLongExtra("videoStart", 0L)
        binding.headView.setLeftImageBtnListener(View.OnClickListener { finish() })
        binding.headView.setLeftTextBtnListener(View.OnClickListener { finish() })
        setupPlayer()
    }

    private fun setupPlayer() {
        binding.videoTextureView.setMediaController(binding.mediaController)
        // The Long offset is narrowed to Int for PlayerOptions.
        val options = PlayerOptions.buildOptions(videoStart.toInt())
        binding.videoTextureView.setAVOptions(options)
        binding.videoTextureView.setDisplayAspectRatio(2)
        // 可以选择性的设置是否开启 Looping mode
        binding.videoTextureView.setLooping(false)
        binding.videoTextureView.setOnInfoListener { what, _ ->
            when (what) {
                3 -> {
                    // 此处添加视频实际开始播放时的代码逻辑
                    binding.mediaController.hide()
                }
            }
        }
        binding.videoTextureView.setVideoPath(videoPath)
        binding.videoTextureView.start()
    }

    override fun onPause() {
        super.onPause()
        binding.videoTextureView.pause()

    }

    override fun onRestart() {
        super.onRestart()
        setupPlayer()
    }

    override fun onStop() {
        super.onStop()
        binding.videoTextureView.stopPlayback()
    }
}
