/*
 * Takes the user object from a fetch, reads its "mallCart" JSON object and posts how many entries
 * it has on the default EventBus as code 21; completion, subscription and errors do nothing.
 */
package cn.telneno.angus999.view.market

import cn.leancloud.AVObject
import cn.telneno.angus999.StatusMessage
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

//购物车数量观察者
class CartCountObserver : Observer<AVObject> {

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(avObject: AVObject) {
        // If "mallCart" is missing, size is null and the posted text is "null", which the receiver
        // reads as no count and hides the badge.
        val mallcart = avObject.getJSONObject("mallCart")
        //发布更新事件(21: 购物车数量刷新)
        EventBus.getDefault().post(StatusMessage(21, mallcart?.size.toString()))
    }

    override fun onError(e: Throwable) {}
}
