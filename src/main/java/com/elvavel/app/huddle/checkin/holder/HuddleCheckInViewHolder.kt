/*
 * Fills one check-in row of a RecyclerView: either a profile header or a date, a sentiment emoji,
 * a nested list of due and in-progress tasks, nudge and absent buttons, a comment count and
 * reaction tags. bindItem drives everything, and the HuddleView location passed at construction
 * changes which views show and how they are sized. Callbacks are kept in fields, set through the
 * constructor or setListeners, and each is invoked with the holder's adapterPosition. The reaction
 * tag helper is created inside bindItem's reaction step, so refreshReactionTags depends on a bind
 * with a non-null context having run first.
 */
package com.elvavel.app.huddle.checkin.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.emoji2.EmojiTable
import com.elvavel.app.base.util.setMargins
import com.elvavel.app.customview.TagGridHelper
import com.elvavel.app.features.huddle.model.ContainerViewHolderModel
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.features.huddle.model.Reactions
import com.elvavel.app.huddle.adapter.TaskContainerAdapter
import com.elvavel.app.huddle.types.HuddleView
import com.elvavel.app.huddle.types.ObjectiveStatus
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_huddle_checkin.*

open class HuddleCheckInViewHolder(
    override val containerView: View,
    private val context: Context?,
    private val fragmentLocationType: HuddleView,
    var itemClickListener: ((position: Int) -> Unit)? = null,
    var imageViewEmojiListener: ((position: Int) -> Unit)? = null,
    var emojiTagPositionListener: ((adapterPosition: Int, position: Int) -> Unit)? = null,
    var emojiTagLongPressListener: ((position: Int) -> Unit)? = null,
    private val helper: AppDisplayHelper
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    // One adapter per holder, reused across binds. updateItems replaces its contents each time.
    private val taskAdapter = TaskContainerAdapter()
    // Assigned only in bindReactionTags, and only when context is non-null. refreshReactionTags
    // reads it unchecked, so reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var tagLayout: TagGridHelper
    // Unlike the other callbacks, these two can only be supplied through setListeners.
    private var nudgeClickListener: ((position: Int) -> Unit)? = null
    private var absentClickListener: ((position: Int) -> Unit)? = null



    // Most views get an explicit visibility in every location branch, because a recycled holder
    // would otherwise keep the previous row's state.
    open fun bindItem(item: HuddleUserCheckInContentItem?) {
        if (fragmentLocationType == HuddleView.DETAIl) {

            // Relies on the profile picture sitting two levels below a CardView. A different
            // nesting makes this cast throw ClassCastException.
            val cardView = piv_profile_pic.parent.parent as CardView

            cardView.setMargins(0, 0, 0, 0)
            cardView.elevation = 0f
            grp_emoji_comment.visibility = View.VISIBLE
        } else {
            grp_emoji_comment.visibility = View.GONE
        }

        if(fragmentLocationType == HuddleView.DASHBOARD) {
            container_emoji_keyboard.visibility = View.GONE
        }

        // Profile rows show the check-in date instead of name and picture. INVISIBLE keeps the
        // hidden views' space, so the row's layout does not shift.
        if (fragmentLocationType == HuddleView.USER_PROFILE) {
            tv_checkin_date.visibility = View.VISIBLE
            piv_profile_pic.visibility = View.INVISIBLE
            tv_name.visibility = View.INVISIBLE
            item?.date?.let {
                val date = it.toLong()
                tv_checkin_date.text = helper.formatFullDate(date)
            }


        }else {
            tv_checkin_date.visibility = View.INVISIBLE
            piv_profile_pic.visibility = View.VISIBLE
            tv_name.visibility = View.VISIBLE
            tv_name.ellipsize = TextUtils.TruncateAt.END
            // The name is cut with an ellipsis after one line on the dashboard and after two lines
            // elsewhere.
            if(fragmentLocationType == HuddleView.DASHBOARD) {
                tv_name.maxLines = 1
            }else{
                tv_name.maxLines = 2
            }


            item?.profile?.name?.let {
                tv_name.text = it
            }

            piv_profile_pic.bindUserProfile(item?.profile?.profileImg, item?.profile?.name, helper)

        }



        item?.sentiment?.let { sentiment ->
            img_checkin_sentiment.visibility = View.VISIBLE
            // The table is keyed by Double, so the sentiment is converted before lookup. A score
            // missing from the table gives null text, leaving the view visible but empty.
            img_checkin_sentiment.text =
                EmojiTable.helper.sentimentScores[sentiment.toDouble()]
        }?: run{
            img_checkin_sentiment.visibility = View.GONE

        }
        rv_checkin_task.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_checkin_task.isNestedScrollingEnabled = false

        // Always exactly two entries: due tasks first, then in-progress tasks. Both carry the item
        // date, and null fields are passed through unchanged.
        val taskList = mutableListOf<ContainerViewHolderModel>()
        taskList.add(ContainerViewHolderModel(item?.date, item?.dueTaskCheckIns, item?.dueTaskStatus))
        taskList.add(ContainerViewHolderModel(item?.date, item?.inProgressTaskCheckIns, item?.inProgressTaskStatus))
        taskAdapter.updateItems(taskList, fragmentLocationType)
        // A click inside the nested task list is reported as a click on this whole row, using the
        // outer holder's position.
        taskAdapter.setOnItemClickListener {
            itemClickListener?.invoke(adapterPosition)

        }
        rv_checkin_task.adapter = taskAdapter


        /*binding nudge button*/
        if (item?.lastNudgeTimestamp != null) {
            val date = item.lastNudgeTimestamp?.toLong()
            // The relative time of the last nudge fills the string's placeholder. If the timestamp
            // is null, null is passed as the format argument.
            tv_nudge_last_sent.text = context?.resources?.getString(R.string.huddle_nudge_last_sent, date?.let {
                helper.getRelativeTime(it)
            })
            btn_huddle_nudge_in.text = context?.resources?.getString(R.string.huddle_nudge_again)
            tv_nudge_last_sent.visibility = View.VISIBLE
        } else {
            btn_huddle_nudge_in.text = context?.resources?.getString(R.string.huddle_nudge)

            // On the dashboard the label keeps its space in the layout. Elsewhere it is removed
            // from layout.
            if(fragmentLocationType == HuddleView.DASHBOARD){
                tv_nudge_last_sent.visibility = View.INVISIBLE
            }else{
                tv_nudge_last_sent.visibility = View.GONE
            }

        }

        val userId = AppController.getInstance().preference.getLong("userId")
        // The nudge shows only when the row belongs to someone other than the stored current user
        // and the item allows it. A null showNudgeOption counts as not allowed.
        if (item?.userId != userId && item?.showNudgeOption == true) {
            val layoutParams = btn_huddle_nudge_in.layoutParams
            // Size is reset to WRAP_CONTENT here because the dashboard branch may have shrunk this
            // same recycled button to 0x0.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            btn_huddle_nudge_in.layoutParams = layoutParams
            btn_huddle_nudge_in.visibility = View.VISIBLE
        } else if (fragmentLocationType == HuddleView.DASHBOARD) {
            val layoutParams = btn_huddle_nudge_in.layoutParams
            // On the dashboard the button is collapsed to zero size rather than hidden, and its
            // visibility is left as it was.
            layoutParams.height = 0
            layoutParams.width = 0
            btn_huddle_nudge_in.layoutParams = layoutParams
        } else {
            btn_huddle_nudge_in.visibility = View.GONE
        }

        // Handlers are re-armed on every bind, which re-enables a button that an earlier click
        // disabled.
        bindNudgeButton()


        /*binding absent button*/
        if(item?.showAbsentOption == true) {
            btn_huddle_absent.visibility = View.VISIBLE
        }else{
            if(fragmentLocationType == HuddleView.DASHBOARD){
                btn_huddle_absent.visibility = View.INVISIBLE

            }else{
                btn_huddle_absent.visibility = View.GONE
            }
        }
        bindAbsentButton()

        // This runs after the button visibility above, so ABSENT overrides both buttons to GONE
        // whatever the earlier branches chose.
        item?.checkInState?.let {
            updateCheckInState(it)
        }

        item?.commentCount?.let {
            // Converted to Int before display, so any fractional part is dropped.
            tv_comment.text = it.toInt().toString()
        }

        bindReactions(item?.reactions)


        /*binding the overall card view click listener*/
        containerView.setOnClickListener {
            itemClickListener?.invoke(adapterPosition)
        }
    }


    // ON_TRACK and PENDING both hide the label and the icon. OBJECTIVE_MET and BLOCKED show the
    // icon with different drawables. Any other state leaves the views as they were.
    private fun updateCheckInState(checkInState: ObjectiveStatus) {
        when (checkInState) {
            ObjectiveStatus.ON_TRACK -> {
                tv_huddle_absent_label.visibility = View.GONE
                img_checkin_status.visibility = View.GONE

            }
            ObjectiveStatus.PENDING -> {
                tv_huddle_absent_label.visibility = View.GONE
                img_checkin_status.visibility = View.GONE
            }
            ObjectiveStatus.ABSENT -> {
                tv_huddle_absent_label.visibility = View.VISIBLE
                img_checkin_status.visibility = View.GONE
                btn_huddle_absent.visibility = View.GONE
                btn_huddle_nudge_in.visibility = View.GONE

            }
            ObjectiveStatus.OBJECTIVE_MET -> {
                tv_huddle_absent_label.visibility = View.GONE
                img_checkin_status.visibility = View.VISIBLE
                // Without a context the icon is made visible but keeps whatever image it already
                // had.
                context?.let {
                    val drawable =
                        ContextCompat.getDrawable(it, R.drawable.ic_solid_green_tick)
                    img_checkin_status.setImageDrawable(drawable)
                }

            }
            ObjectiveStatus.BLOCKED->{
                tv_huddle_absent_label.visibility = View.GONE
                img_checkin_status.visibility = View.VISIBLE
                context?.let {
                    val drawable =
                        ContextCompat.getDrawable(it, R.drawable.ic_blocker_filled_circle)
                    img_checkin_status.setImageDrawable(drawable)
                }
            }
            else -> {
            }

        }
    }

    // The button disables itself on click so repeated taps do nothing until the next bind, or a
    // subclass override, re-enables it.
    open fun bindAbsentButton() {
        btn_huddle_absent.isEnabled = true

        btn_huddle_absent.setOnClickListener {
            btn_huddle_absent.isEnabled = false
            absentClickListener?.invoke(adapterPosition)
        }
    }

    open fun bindNudgeButton() {
        btn_huddle_nudge_in.isEnabled = true
        btn_huddle_nudge_in.setOnClickListener {
            btn_huddle_nudge_in.isEnabled = false
            nudgeClickListener?.invoke(adapterPosition)
        }
    }

    // Each call builds a fresh helper and clears the container, then wires tag taps to
    // emojiTagPositionListener (row position plus tag index) and long presses to
    // emojiTagLongPressListener. With a null context only the visibility changes.
    fun bindReactionTags( reactions: Reactions?) {
        rv_emoji_holder.visibility = View.VISIBLE
        context?.let { ctx ->
            tagLayout = TagGridHelper(ctx)

            rv_emoji_holder.removeAllViews()

            tagLayout.setListeners({

                emojiTagPositionListener?.invoke(adapterPosition, it)
            }, {
                emojiTagLongPressListener?.invoke(adapterPosition)

            })
            reactions?.reactions?.let {
                // Map entries are copied into a new ArrayList before being handed to the helper.
                tagLayout.setEntries(ArrayList(it.entries))
            }
            tagLayout.setSelectedTags(reactions?.ownReactions)

            val container = rv_emoji_holder
            tagLayout.setContainer(container)


            tagLayout.refresh()
        }
    }


    // Reuses the helper from the last bind instead of rebuilding views. Visibility changes only
    // when the reactions map is non-null.
    fun refreshReactionTags(reactions: Reactions?) {

        reactions?.let { entries ->
            entries.reactions?.let {
                // An empty map hides the section, and a non-empty map shows it again.
                if (it.isEmpty()) {
                    rv_emoji_holder.visibility = View.GONE

                } else {
                    rv_emoji_holder.visibility = View.VISIBLE
                }
            }

        }

        // Throws if no bind with a non-null context has created tagLayout yet.
        tagLayout.setSelectedTags(reactions?.ownReactions)

        reactions?.reactions?.let {
            tagLayout.setEntries(ArrayList(it.entries))
        }
        tagLayout.refresh()

    }

    private fun bindReactions(reactionData: Reactions?) {

        // An empty map hides and clears the section. A non-empty map, or a null map, goes to
        // bindReactionTags, which makes the section visible.
        reactionData?.reactions?.let {
            if(it.isEmpty()){
                rv_emoji_holder.visibility = View.GONE
                rv_emoji_holder.removeAllViews()
            } else{
                bindReactionTags( reactionData)
            }
        }?: kotlin.run {
            bindReactionTags( reactionData)
        }
        // Tapping the emoji section reports only the row position, not a particular tag.
        parentEmojiSection.setOnClickListener {
            imageViewEmojiListener?.invoke(adapterPosition)

        }

    }

    // Overwrites all five callbacks, including the three that may already have come through the
    // constructor.
    fun setListeners(
            nudgeClickListener: (position: Int) -> Unit,
            absentClickListener: (position: Int) -> Unit, imageViewEmojiPosition: (position: Int) -> Unit,
            emojiTagItemPosition: (adapterPosition: Int, position: Int) -> Unit, emojiTagItemLongPress: (position: Int) -> Unit,
    ) {
        this.nudgeClickListener = nudgeClickListener
        this.absentClickListener = absentClickListener
        this.imageViewEmojiListener = imageViewEmojiPosition
        this.emojiTagPositionListener = emojiTagItemPosition
        this.emojiTagLongPressListener = emojiTagItemLongPress
    }

}
