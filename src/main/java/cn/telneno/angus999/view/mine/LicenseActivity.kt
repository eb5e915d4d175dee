/*
 * Shows a fixed license screen from the activity_license layout, with a header whose title is set
 * here and whose left image and left text buttons both close the activity.
 */
package cn.telneno.angus999.view.mine

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import cn.telneno.angus999.R
import cn.telneno.angus999.base.BaseActivity
import cn.telneno.angus999.databinding.HeadScrollBaseBinding

class LicenseActivity : BaseActivity() {

    lateinit private var mBinding: HeadScrollBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding is assigned here, before any header call, because the lateinit field would
        // throw if it were read first.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_license)
        mBinding.headView.setLeftImageBtnListener { finish() }
        mBinding.headView.setLeftTextBtnListener { finish() }
        mBinding.headView.setTitleText("开源组件许可", 0, 0)
    }
}
