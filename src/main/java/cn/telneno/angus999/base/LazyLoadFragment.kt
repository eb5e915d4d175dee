/*
 * Defers data loading until the fragment's view is ready and it is visible to the user, then calls
 * fetchData once. Either event can happen first, so both onActivityCreated and setUserVisibleHint
 * record their flag and retry prepareFetchData. Later calls do nothing unless forceReload is
 * passed.
 */
package cn.telneno.angus999.base

import android.os.Bundle
import android.view.View
import com.github.moduth.uiframework.BaseFragment

abstract class LazyLoadFragment:BaseFragment() {
    private var isViewCreated = false
    private var isVisibleToUser = false
    private var isDataLoaded = false

    var contentView: View? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
        prepareFetchData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        prepareFetchData()
    }

    /**
     * 准备抓取数据，
     *
     * isVisibleToUser，fragment对用户可见
     * isViewCreated，fragment的view渲染完成
     * !isDataLoaded，表明当前fragment还没抓取过数据
     *
     * @param forceReload 表示当fragment已经抓取过数据了，但是仍然想重新抓取一次数据，主要是针对有下拉刷新这些功能的fragment
     * @return true表示执行了数据抓取方法
     */
    fun prepareFetchData(forceReload: Boolean = false): Boolean {
        // Example: visible and created but already loaded gives false; with forceReload true,
        // fetchData runs again and the method returns true.
        if (isVisibleToUser && isViewCreated && (!isDataLoaded || forceReload)) {
            fetchData()
            // Set only after fetchData returns, so if fetchData throws, the next trigger retries.
            isDataLoaded = true
            return true
        }
        return false
    }

    /**
     * 懒加载的方式，抓取数据
     */
    protected abstract fun fetchData()
}
