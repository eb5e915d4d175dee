/*
 * Use case that calls the logout endpoint with a session token; setToken must be called before
 * execute, since the token is lateinit.
 */
package cn.telneno.angus999.usecase

import cn.telneno.angus999.account.api.AccountRepository
import io.reactivex.Observable
import retrofit2.Response

class LogoutUseCase : UseCase<Response<Void>>() {
    private val api = AccountRepository()

    private lateinit var token: String

    override fun buildUseCaseObservable(): Observable<Response<Void>> {
        return api.logout(token)
    }

    fun setToken(token: String) {
        this.token = token
    }

}
