package com.elvavel.app.features.announcement.view.activity

import com.elvavel.app.base.emoji.model.Reaction

internal object DetailReactionSubjectFactory : () -> l.a.a.j.b<Reaction> {
    /**
     * Each invoke calls the factory again; this object caches nothing.
     */
    override fun invoke(): l.a.a.j.b<Reaction> = l.a.a.j.b.a0<Reaction>()
}
