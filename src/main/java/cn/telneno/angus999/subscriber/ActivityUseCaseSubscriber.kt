/*
 * Use-case callback tied to a BaseActivity: each error runs the base handling, then is wrapped and
 * shown on that activity, while values go only to the base handling.
 */
package cn.telneno.angus999.subscriber

import android.app.Activity
import cn.telneno.angus999.base.BaseActivity
import callback.Callback2
import callback.error.ExceptionWrapper

open class ActivityUseCaseSubscriber<T>(activity: Activity) : Callback2<T>() {

    private var activity: BaseActivity? = activity as BaseActivity

    override fun onError(e: Throwable) {
        super.onError(e)
        activity?.showErrorMessage(ExceptionWrapper(e as Exception))
    }

    override fun onNext(value: T) {
        super.onNext(value)
    }

}
