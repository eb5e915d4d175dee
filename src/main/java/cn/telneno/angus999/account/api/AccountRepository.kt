package cn.telneno.angus999.account.api

import network.RetrofitClient
import cn.telneno.angus999.subscriber.api.AobeefApi
import cn.telneno.angus999.network.result.VideoResult
import cn.telneno.angus999.network.result.VoucherOrderNumResult
import io.reactivex.OooOo00
import retrofit2.Response

/**
 * Each method passes its arguments unchanged to a differently named AobeefApi call, with no
 * checks, retries or mapping of results.
 */
class AccountRepository {
    private val api: AobeefApi =
        RetrofitClient.getInstance().create2(AobeefApi::class.java)

    /**
     * A Void response has no body, so callers judge success only from its status code.
     */
    fun reportDevice(imei: String, android_id: String): OooOo00<Response<Void>> {
        return api.activateYoudaoAd(imei, android_id)
    }

    fun getVideo(startTime: String): OooOo00<VideoResult> {
        return api.queryLiveOssNotify(startTime)
    }

    fun logout(token: String): OooOo00<Response<Void>> {
        return api.logout(token)
    }

    fun bindUserDevice(user_id: String, imei: String, android_id: String): OooOo00<Response<Void>> {
        return api.notifyRegisterInApp(user_id, imei, android_id)
    }

    fun getVoucherOrderNum(token: String): OooOo00<VoucherOrderNumResult> {
        return api.queryOpeningVoucherOrderNum(token)
    }
}
