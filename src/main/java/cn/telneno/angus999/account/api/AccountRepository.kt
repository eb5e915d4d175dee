/*
 * Exposes RemoteApi calls as RxJava Observables, with each method passing its arguments unchanged
 * to the same-named api call and never subscribing, so callers start and handle each request.
 */
package cn.telneno.angus999.account.api

import network.RetrofitClient
import cn.telneno.angus999.subscriber.api.RemoteApi
import cn.telneno.angus999.network.result.VideoResult
import cn.telneno.angus999.network.result.VoucherOrderNumResult
import io.reactivex.Observable
import retrofit2.Response

class AccountRepository {
    /**
     * Created once per repository from the shared RetrofitClient instance.
     */
    private val api: RemoteApi =
        RetrofitClient.getInstance().create(RemoteApi::class.java)

    /**
     * Response<Void> carries no parsed body, so callers judge the outcome from the HTTP status
     * alone.
     */
    fun reportDevice(imei: String, android_id: String): Observable<Response<Void>> {
        return api.reportDevice(imei, android_id)
    }

    fun getVideo(startTime: String): Observable<VideoResult> {
        return api.getVideo(startTime)
    }

    fun logout(token: String): Observable<Response<Void>> {
        return api.logout(token)
    }

    fun bindUserDevice(user_id: String, imei: String, android_id: String): Observable<Response<Void>> {
        return api.bindUserDevice(user_id, imei, android_id)
    }

    fun getVoucherOrderNum(token: String): Observable<VoucherOrderNumResult> {
        return api.getVoucherOrderNum(token)
    }
}
