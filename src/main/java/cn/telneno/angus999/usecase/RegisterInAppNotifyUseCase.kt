/*
 * Use case that binds a user id to the device's IMEI and Android id on the server.
 */
package cn.telneno.angus999.usecase

import cn.telneno.angus999.account.api.AccountRepository
import io.reactivex.Observable
import retrofit2.Response

class RegisterInAppNotifyUseCase : UseCase<Response<Void>>() {
    private val api = AccountRepository()

    private lateinit var userId: String
    private lateinit var imei: String
    private lateinit var androidId: String

    override fun buildUseCaseObservable(): Observable<Response<Void>> {
        return api.bindUserDevice(userId, imei, androidId)
    }

    /**
     * Must run before execute, because an unset lateinit field throws when the request is built.
     */
    fun setParams(userId: String, imei: String, androidId: String) {
        this.userId = userId
        this.imei = imei
        this.androidId = androidId
    }

}
