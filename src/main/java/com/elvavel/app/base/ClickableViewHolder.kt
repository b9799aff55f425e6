/*
 * Holds one item_view_all row and runs the given click action when view_all is tapped.
 */
package com.elvavel.app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_view_all.*

class ClickableViewHolder(override val containerView: View, val clickAction: (() -> Unit)?) : RecyclerView.ViewHolder(
    containerView), LayoutContainer {

    fun bindClickListener() {
        view_all.setOnClickListener(View.OnClickListener {
            // A null action leaves the tap with no effect.
            clickAction?.invoke()
        })
    }
}
