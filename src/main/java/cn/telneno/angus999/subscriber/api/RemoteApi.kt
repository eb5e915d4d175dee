/*
 * Retrofit declarations for the account service: each method posts to an absolute URL and returns
 * an RxJava Observable, either of a parsed result or of a bodiless Response whose status is all
 * the caller gets.
 */
package cn.telneno.angus999.subscriber.api

import cn.telneno.angus999.network.result.VideoResult
import cn.telneno.angus999.network.result.VoucherOrderNumResult
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface RemoteApi {
    /**
     * Form-encoded, so the two device ids are sent as form fields.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/api/v2/services/ad/activate_youdao_ad")
    fun reportDevice(@Field("imei") imei: String,
                     @Field("android_id") androidId: String): Observable<Response<Void>>

    /**
     * The session token travels as a header, and no body is sent.
     */
    @POST("https://api.service.example/api/v2/services/beef_voucher_order/query/opening_beef_voucher_order_num")
    fun getVoucherOrderNum(@Header("Aobeef-Session-Token") token: String): Observable<VoucherOrderNumResult>

    @FormUrlEncoded
    @POST("https://api.service.example/api/v2/services/ad/handle_register_in_app_notify")
    fun bindUserDevice(@Field("user_id") userId: String,
                       @Field("imei") imei: String,
                       @Field("android_id") androidId: String): Observable<Response<Void>>

    /**
     * 登出
     */
    @POST("https://api.service.example/api/v2/services/user/log_out")
    fun logout(@Header("Aobeef-Session-Token") token: String): Observable<Response<Void>>

    /**
     * Queries videos from the given start time, which is sent as a form field.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/api/v2/services/alicloud/live_oss_notify/query")
    fun getVideo(@Field("start_time") startTime: String): Observable<VideoResult>

}
