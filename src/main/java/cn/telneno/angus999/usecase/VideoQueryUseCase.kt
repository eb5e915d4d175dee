/*
 * Use case that queries video records from a start time; setStartTime must be called before
 * execute, because the start time is lateinit.
 */
package cn.telneno.angus999.usecase

import cn.telneno.angus999.network.result.VideoResult
import cn.telneno.angus999.account.api.AccountRepository
import io.reactivex.Observable

class VideoQueryUseCase : UseCase<VideoResult>() {
    private val api = AccountRepository()

    private lateinit var startTime: String

    override fun buildUseCaseObservable(): Observable<VideoResult> {
        return api.getVideo(startTime)
    }

    fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

}
