/*
 * Creates a new, empty RxJava CompositeDisposable on each invocation, so every caller gets its own
 * container.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment

internal object ObjectFactory
    : Function0<io.reactivex.rxjava3.disposables.CompositeDisposable> {
    override fun invoke(): io.reactivex.rxjava3.disposables.CompositeDisposable {
        return io.reactivex.rxjava3.disposables.CompositeDisposable()
    }
}
