/*
 * Lists quick-action shortcuts, one row per HomePageActivity.HomeSection, each with an icon and a
 * label, and reports the tapped section to onItemClickListener. onCreateViewHolder stores the
 * parent context, and bind, getIcon and getLabel all read that stored context. Before the first
 * holder is created, the icon and label lookups yield null. getIcon and getLabel map each section
 * to its own drawable and string.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class QuickActionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list shows zero rows, and assigning a new list does not notify the RecyclerView.
     */
    var items: List<HomePageActivity.HomeSection>? = ArrayList()
    private var context: Context? = null
    lateinit var helper: AppDisplayHelper
    var onItemClickListener: ((HomePageActivity.HomeSection) -> Unit)? = null

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (holder is QuickActionViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_create_module_view, parent, false)
        return QuickActionViewHolder(view)
    }

    /**
     * Every row reports view type 1, so all rows share one holder type and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    inner class QuickActionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: HomePageActivity.HomeSection?) {
            // Copying the field into a local lets the null check smart-cast for the ContextCompat
            // calls. The bordered background and the secondary text colour go on every row,
            // whatever the item is.
            val ctx = context
            if (ctx != null) {
                containerView.findViewById<LinearLayout>(R.id.ll_search_module_item).apply {
                    background = ContextCompat.getDrawable(ctx, R.drawable.background_corner_border_accent)
                }
                containerView.findViewById<TextView>(R.id.tv_search_module_item).setTextColor(ContextCompat.getColor(ctx, R.color.textColorSecondary))
            }

            // When item is null, the icon, label and click listener keep whatever a recycled
            // holder last showed.
            item?.let { section ->
                getIcon(section)?.let { icon ->
                    containerView.findViewById<ImageView>(R.id.iv_search_module_item).setImageDrawable(icon)
                }
                containerView.findViewById<TextView>(R.id.tv_search_module_item).text = getLabel(section)
                // The listener captures the section itself, so a tap reports the enum value rather
                // than a position.
                itemView.setOnClickListener { onItemClickListener?.invoke(section) }
            }
        }
    }

    // Icon for a quick action; null while no context is attached
    fun getIcon(item: HomePageActivity.HomeSection): Drawable? {
        val ctx = context ?: return null
        // The when has no else branch, so it must cover every HomeSection case. Adding one needs a
        // branch here and in getLabel, or compilation fails.
        return when (item) {
            HomePageActivity.HomeSection.ANNOUNCEMENT -> ContextCompat.getDrawable(ctx, R.drawable.ic_make_post_selected)
            HomePageActivity.HomeSection.REFER -> ContextCompat.getDrawable(ctx, R.drawable.ic_refer_selected)
            HomePageActivity.HomeSection.RECOGNIZE -> ContextCompat.getDrawable(ctx, R.drawable.ic_recognize_selected)
            HomePageActivity.HomeSection.IDEATE -> ContextCompat.getDrawable(ctx, R.drawable.ic_post_idea_selected)
            HomePageActivity.HomeSection.LEAVE -> ContextCompat.getDrawable(ctx, R.drawable.ic_apply_leave_selected)
        }
    }

    /**
     * Each branch uses a safe call, so the result is null until a context is stored. For example,
     * REFER resolves to the qc_refer text once a holder has been created.
     */
    fun getLabel(item: HomePageActivity.HomeSection): String? {
        val ctx = context
        return when (item) {
            HomePageActivity.HomeSection.ANNOUNCEMENT -> ctx?.getString(R.string.make_a_post)
            HomePageActivity.HomeSection.REFER -> ctx?.getString(R.string.qc_refer)
            HomePageActivity.HomeSection.RECOGNIZE -> ctx?.getString(R.string.qc_recognize)
            HomePageActivity.HomeSection.IDEATE -> ctx?.getString(R.string.qc_post_an_idea)
            HomePageActivity.HomeSection.LEAVE -> ctx?.getString(R.string.qc_apply_leave)
        }
    }
}
