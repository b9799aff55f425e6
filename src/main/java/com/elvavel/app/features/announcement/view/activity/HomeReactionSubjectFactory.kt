package com.elvavel.app.features.announcement.view.activity

import com.elvavel.app.base.emoji.model.Reaction

internal object HomeReactionSubjectFactory : () -> io.reactivex.rxjava3.subjects.PublishSubject<Reaction> {
    /**
     * A new result comes from the factory on every invoke.
     */
    override fun invoke(): io.reactivex.rxjava3.subjects.PublishSubject<Reaction> = io.reactivex.rxjava3.subjects.PublishSubject.create<Reaction>()
}
