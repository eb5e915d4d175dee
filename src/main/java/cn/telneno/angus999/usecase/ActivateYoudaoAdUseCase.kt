/*
 * Use case that reports the device's IMEI and Android id to the ad-activation endpoint;
 * setDeviceIds must run before execute, or building the request fails on uninitialized lateinit
 * fields.
 */
package cn.telneno.angus999.usecase

import cn.telneno.angus999.account.api.AccountRepository
import io.reactivex.Observable
import retrofit2.Response

class ActivateYoudaoAdUseCase : UseCase<Response<Void>>() {

    private val api = AccountRepository()

    private lateinit var imei: String
    private lateinit var androidId: String

    override fun buildUseCaseObservable(): Observable<Response<Void>> {
        return api.reportDevice(imei, androidId)
    }

    fun setDeviceIds(imei: String, androidId: String) {
        this.imei = imei
        this.androidId = androidId
    }

}
