/*
 * Each call creates a new PublishSubject of Reaction, which passes on only the items emitted after
 * a subscriber joins.
 */
package com.elvavel.app.features.announcement.view.activity

import com.elvavel.app.base.emoji.model.Reaction

internal object DetailReactionSubjectFactory : () -> io.reactivex.rxjava3.subjects.PublishSubject<Reaction> {
    override fun invoke(): io.reactivex.rxjava3.subjects.PublishSubject<Reaction> = io.reactivex.rxjava3.subjects.PublishSubject.create<Reaction>()
}
