/*
 * Use case that fetches a VoucherOrderNumResult for a session token; setToken must precede
 * execute, since the lateinit token is read when the request is built.
 */
package cn.telneno.angus999.usecase

import cn.telneno.angus999.network.result.VoucherOrderNumResult
import cn.telneno.angus999.account.api.AccountRepository
import io.reactivex.Observable

class VoucherOrderNumUseCase : UseCase<VoucherOrderNumResult>() {
    private val api = AccountRepository()

    private lateinit var token: String

    override fun buildUseCaseObservable(): Observable<VoucherOrderNumResult> {
        return api.getVoucherOrderNum(token)
    }

    fun setToken(token: String) {
        this.token = token
    }

}
