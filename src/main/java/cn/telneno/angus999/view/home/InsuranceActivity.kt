/*
 * Shows a PDF read from the address in the webUrl intent extra, under a header titled from
 * webTitle whose back buttons close the screen.
 */
package cn.telneno.angus999.view.home

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.databinding.InsuranceBinding

import java.net.URL

class InsuranceActivity : BaseActivity() {
    private lateinit var binding: InsuranceBinding
    private var title: String? = null
    private var url: String? = null
    override fun onCreate(savedViewState: Bundle?) {
        super.onCreate(savedViewState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_insurance)
        binding.headView.setLeftImageBtnListener(View.OnClickListener { finish() })
        binding.headView.setLeftTextBtnListener(View.OnClickListener { finish() })
        title = intent.getStringExtra("webTitle")
        binding.headView.setTitleText(title, 0, 0)
        // Throws if the webUrl extra is missing.
        url = intent.getStringExtra("webUrl")!!
        val pdfUrl = url!!
        // The PDF is a web address, not an asset: the viewer reads it on its loading thread.
        binding.pdfView.fromSource { _, pdfium, password -> pdfium.newDocument(URL(pdfUrl).readBytes(), password) }
                .defaultPage(0)
                .onLoad {}
                .enableAnnotationRendering(false)
                .password(null)
                .load()
    }
}
