/*
 * Comment callback that ignores its text, attachment and flag; the goal screen passes it first.
 */
package com.elvavel.app.features.goal.view.activity

import com.elvavel.app.features.task.model.common.AttachmentsItem

object NoOpCommentCallback : Function3<String, AttachmentsItem?, Boolean?, Unit> {
    override fun invoke(commentString: String, item: AttachmentsItem?, isImageBlank: Boolean?) {
        // noop
    }
}
