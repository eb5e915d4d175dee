/*
 * Base for single-request use cases: a subclass builds an Observable, and execute runs it on the
 * IO scheduler, delivers results to the callback on the Android main thread, and keeps each
 * subscription so unsubscribe can cancel them all.
 */
package cn.telneno.angus999.usecase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import callback.Callback2

abstract class UseCase<T> protected constructor() {

    private val subscriptions = CompositeDisposable()

    init {
        Disposables.empty()
    }

    protected abstract fun buildUseCaseObservable(): Observable<T>

    /**
     * Each call adds a new subscription, so calling it twice runs the request twice, and
     * completion is never passed to the callback.
     */
    fun execute(useCaseSubscriber: Callback2<T>) {
        subscriptions.add(buildUseCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ next -> emitNext(useCaseSubscriber, next) },
                        { error -> emitError(useCaseSubscriber, error) }))
    }

    /**
     * Cancels running requests; the use case can be executed again afterwards.
     */
    fun unsubscribe() {
        subscriptions.clear()
    }

    private fun emitNext(useCaseSubscriber: Callback2<T>, next: T) {
        useCaseSubscriber.onNext(next)
    }

    private fun emitError(useCaseSubscriber: Callback2<T>, error: Throwable) {
        useCaseSubscriber.onError(error)
    }
}
