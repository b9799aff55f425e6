package com.elvavel.app.features.announcement.view.activity

import com.elvavel.app.base.emoji.model.Reaction

internal object HomeReactionSubjectFactory : () -> l.a.a.j.b<Reaction> {
    /**
     * A new result comes from the factory on every invoke.
     */
    override fun invoke(): l.a.a.j.b<Reaction> = l.a.a.j.b.a0<Reaction>()
}
