/*
 * Returns a fresh, empty CompositeDisposable on each call, usable as a no-argument function.
 */
package com.elvavel.app.features.announcement.view.activity

internal object DetailCompositeDisposableFactory : () -> io.reactivex.rxjava3.disposables.CompositeDisposable {
    override fun invoke() = io.reactivex.rxjava3.disposables.CompositeDisposable()
}
