/*
 * Shows the home page as a RecyclerView list where each row is a section that hosts its own
 * fragment. setItems stores the list, and getItemViewType turns each entry's viewType into the
 * enum position. onCreateViewHolder uses that number to inflate the section layout and saves the
 * parent's context in a shared field. onBindViewHolder picks the matching inner holder, whose bind
 * builds a fresh fragment and swaps it into the section's container through the HomePageActivity
 * fragment manager. A holder is always created before it is bound, so context is set before any
 * bind reads it; the fragment fields only keep the last instance each holder placed.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvavel.app.R
import com.elvavel.app.features.homepage.model.HomePageAdapterViewType
import com.elvavel.app.features.homepage.model.HomePageFragmentsAdapterData
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.features.homepage.view.fragment.GamificationFragment
import com.elvavel.app.features.homepage.view.fragment.GoalHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.LeaveHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.NewJoineesHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.OpenTaskFragment
import com.elvavel.app.features.homepage.view.fragment.PendingInterviewFragment
import com.elvavel.app.features.homepage.view.fragment.PinnedItemHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.QuicklinkFragment
import com.elvavel.app.features.homepage.view.fragment.TodaysHumFragment
import com.elvavel.app.features.homepage.view.fragment.TodoHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment
import com.elvavel.app.preference.PreferenceStore
import kotlinx.android.extensions.LayoutContainer
import timber.log.Timber

/**
 * The constructor takes a PreferenceStore, but it is not kept in a property, so no other member
 * can reach it.
 */
class HomePageAdapter(customPreference: PreferenceStore<Any>) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * Starts as an empty list, so getItemCount returns 0 before setItems is called; setItems only
     * accepts a non-null list, so the !! reads below cannot hit null.
     */
    private var items: List<HomePageFragmentsAdapterData>? = ArrayList()
    /**
     * Only swaps the list reference and logs it; no notify call is made here, so the RecyclerView
     * sees the new rows only after the adapter is notified or laid out again.
     */
    fun setItems(data: List<HomePageFragmentsAdapterData>) {
        items = data
        Timber.d("mData :$items")
    }

    override fun getItemCount() = items!!.size
    /**
     * The view type is the position value of the item's HomePageAdapterViewType entry;
     * onCreateViewHolder and onBindViewHolder compare against the same values, so all three must
     * stay in step when an entry is added.
     */
    override fun getItemViewType(position: Int): Int {
        return items!![position].viewType.position
    }


    /**
     * Each of these fields holds the fragment most recently put in place by its holder's bind;
     * every bind overwrites it with a new instance, and the fragment manager owns the fragment's
     * lifecycle.
     */
    private var gamificationFragment: GamificationFragment? = null
    private var viewPagerFragment: ViewPagerAdapterFragment? = null
    private var openTaskFragment: OpenTaskFragment? = null
    private var todoFragment: TodoHomePageFragment? = null
    private var pendingInterviewFragment: PendingInterviewFragment? = null
    private var leaveFragment: LeaveHomePageFragment? = null
    private var newJoineesFragment: NewJoineesHomePageFragment? = null
    private var pinnedItemFragment: PinnedItemHomePageFragment? = null
    private var quicklinkFragment: QuicklinkFragment? = null
    private var todaysHumFragment: TodaysHumFragment? = null
    private var goalFragment: GoalHomePageFragment? = null

    /**
     * Works out the view type again from the position and calls bind only when the holder has the
     * matching class. A mismatched holder is skipped without an error. For a type that matches no
     * entry, onCreateViewHolder falls back to a TodaysHumViewHolder, but no branch here matches
     * it, so that row stays empty.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Uses a safe call, but items is never null here, so data is the entry at this position.
        val data = items?.get(position)
        val viewType = getItemViewType(position)

        if (viewType == HomePageAdapterViewType.GAMIFICATION.position) {
         if (holder is GamificationViewHolder)
         {
             holder.bind(data)
         }
        }
        else if (viewType == HomePageAdapterViewType.ENGAGE.position) {
            if (holder is EngageViewHolder) {
                holder.bind(data)
            }
        }
        else   if (viewType == HomePageAdapterViewType.TODAYSHUM.position) {
            if (holder is TodaysHumViewHolder) {
                holder.bind(data)
            }
        }
        else  if (viewType == HomePageAdapterViewType.TODO.position) {
            if (holder is TodoViewHolder)
            {
                holder.bind(data)
            }
        }

        else   if (viewType == HomePageAdapterViewType.LEAVE.position)
        {
            if ( holder is LeaveViewHolder)
            {
                holder.bind(data)
            }
        }

        else if (viewType == HomePageAdapterViewType.OPENTASK.position)
        {
         if (holder is OpenTaskViewHolder)
         {
            holder.bind(data)
         }
        }

        else  if (viewType == HomePageAdapterViewType.INTERVIEW.position) {
            if (holder is InterviewViewHolder) {
                holder.bind(data)
            }
        }

        else   if (viewType == HomePageAdapterViewType.GOAL.position) {
            if (holder is GoalViewHolder)
            {
                holder.bind(data)
            }
        }

        else if (viewType == HomePageAdapterViewType.NEWJOINEE.position)
        {
         if (holder is NewJoineeViewHolder)
         {
            holder.bind(data)
         }
        }

        else  if (viewType == HomePageAdapterViewType.QUICKLINK.position) {
            if (holder is QuicklinkViewHolder)
            {
                holder.bind(data)
            }
        }

       else if (viewType == HomePageAdapterViewType.PINNED.position) {
            if (holder is PinnedViewHolder) {
                holder.bind(data)
            }
        }

    }

    /**
     * Set each time a holder is created and read by every bind; holders hold no context of their
     * own, so they depend on this field.
     */
    private var context: Context? = null
    /**
     * Inflates one layout per view type with attachToRoot false, because the RecyclerView attaches
     * the row itself. Any unknown type falls through to the today's-hum layout instead of
     * throwing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // Saves the parent's context for the bind methods. If that context is a wrapper and not
        // the HomePageActivity itself, every bind check below fails and no fragment is placed.
        context = parent.context

        return if (viewType == HomePageAdapterViewType.GAMIFICATION.position) {
            GamificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_gamification, parent, false))
        } else if (viewType == HomePageAdapterViewType.ENGAGE.position) {
            EngageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_engage, parent, false))
        }

        else if (viewType == HomePageAdapterViewType.TODAYSHUM.position) {
            TodaysHumViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_todayhum,parent,false))
        }

       else if (viewType == HomePageAdapterViewType.TODO.position) {
            TodoViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_todo,parent,false))
        }

        else if (viewType == HomePageAdapterViewType.LEAVE.position) {
            LeaveViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_leave,parent,false))
        }

         else if (viewType == HomePageAdapterViewType.OPENTASK.position)
            {
                OpenTaskViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_opentask,parent,false))
            }

         else  if (viewType == HomePageAdapterViewType.INTERVIEW.position)
            {
                InterviewViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_interview,parent,false))
            }

         else if (viewType == HomePageAdapterViewType.GOAL.position)
            {
                GoalViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_goal,parent,false))
            }

         else   if (viewType == HomePageAdapterViewType.NEWJOINEE.position)
            {
                NewJoineeViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_newjoinee,parent,false))
            }

         else if (viewType == HomePageAdapterViewType.QUICKLINK.position)
            {
                QuicklinkViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_quicklink,parent,false))
            }

         else  if (viewType == HomePageAdapterViewType.PINNED.position) {
                PinnedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_pinned, parent, false))
        } else TodaysHumViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_todayhum,parent,false))

    }

    /**
     * Hosts GamificationFragment in the fl_field_gamification container.
     */
    inner class GamificationViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Runs on every bind, including when the row scrolls back into view, so a new fragment
         * replaces the old one and any state the old one held is dropped.
         */
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                // The transaction goes through the activity's fragment manager, so the container
                // is looked up by id in the activity's view tree, not inside containerView.
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()
                gamificationFragment = GamificationFragment()

                    // replace removes any fragment already in the container before adding this
                    // one; the tag lets it be found later with findFragmentByTag.
                    requiredFragmentManager.replace(R.id.fl_field_gamification,gamificationFragment!!, "GamificationFragment")
                    // commit is asynchronous, so the fragment is attached when the manager runs
                    // pending transactions, by which time the row must be in the activity's view
                    // tree. Committing after the activity has saved its state throws
                    // IllegalStateException.
                    requiredFragmentManager.commit()
            }
        }

    }

    /**
     * Hosts ViewPagerAdapterFragment in fl_field_engage for ENGAGE rows.
     */
    inner class EngageViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {

            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()
                // A new instance on every bind, like the other holders, so paging state inside the
                // engage section is not kept across rebinds.
                viewPagerFragment = ViewPagerAdapterFragment()
                    requiredFragmentManager.replace(R.id.fl_field_engage,viewPagerFragment!!, "ViewPagerAdapterFragment")
                    requiredFragmentManager.commit()


            }
        }

    }

    /**
     * Hosts TodaysHumFragment in fl_field_todayhum; it is also the holder built for unknown view
     * types.
     */
    inner class TodaysHumViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                todaysHumFragment = TodaysHumFragment()
                    requiredFragmentManager.replace(R.id.fl_field_todayhum,todaysHumFragment!!, "TodaysHumFragment")
                    requiredFragmentManager.commit()

            }



        }

    }

    inner class TodoViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                    todoFragment = TodoHomePageFragment()
                    // The tag repeats the fragment class name; each holder uses a different tag
                    // and container, so sections do not replace one another.
                    requiredFragmentManager.replace(R.id.fl_field_todo,todoFragment!!, "TodoHomePageFragment")
                    requiredFragmentManager.commit()
            }
        }

    }

    /**
     * Hosts LeaveHomePageFragment in fl_field_leave for LEAVE rows.
     */
    inner class LeaveViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                leaveFragment = LeaveHomePageFragment()
                    requiredFragmentManager.replace(R.id.fl_field_leave,leaveFragment!!, "LeaveHomePageFragment")
                    requiredFragmentManager.commit()

            }
        }

    }

    /**
     * Hosts OpenTaskFragment in fl_field_opentask for OPENTASK rows.
     */
    inner class OpenTaskViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                openTaskFragment = OpenTaskFragment()
                    requiredFragmentManager.replace(R.id.fl_field_opentask,openTaskFragment!!, "OpenTaskFragment")
                    requiredFragmentManager.commit()


            }
        }

    }
    /**
     * Hosts PendingInterviewFragment in fl_field_interview for INTERVIEW rows.
     */
    inner class InterviewViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                pendingInterviewFragment = PendingInterviewFragment()
                    requiredFragmentManager.replace(R.id.fl_field_interview,pendingInterviewFragment!!, "PendingInterviewFragment")
                    requiredFragmentManager.commit()


            }
        }

    }

    /**
     * Hosts GoalHomePageFragment in fl_field_goal for GOAL rows.
     */
    inner class GoalViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                goalFragment = GoalHomePageFragment()
                    requiredFragmentManager.replace(R.id.fl_field_goal,goalFragment!!, "GoalHomePageFragment")
                    requiredFragmentManager.commit()

            }
        }

    }

    /**
     * Hosts NewJoineesHomePageFragment in fl_field_newjoinee for NEWJOINEE rows.
     */
    inner class NewJoineeViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                newJoineesFragment = NewJoineesHomePageFragment()
                    requiredFragmentManager.replace(R.id.fl_field_newjoinee,newJoineesFragment!!,"NewJoineesHomePageFragment")
                    requiredFragmentManager.commit()


            }
        }

    }

    /**
     * Hosts QuicklinkFragment in fl_field_quicklink for QUICKLINK rows.
     */
    inner class QuicklinkViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                quicklinkFragment = QuicklinkFragment()
                    requiredFragmentManager.replace(R.id.fl_field_quicklink,quicklinkFragment!!, "QuicklinkFragment")
                    requiredFragmentManager.commit()


            }
        }

    }

    /**
     * Hosts PinnedItemHomePageFragment in fl_field_pinned for PINNED rows, the last branch in both
     * dispatch chains.
     */
    inner class PinnedViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: HomePageFragmentsAdapterData?) {
            if (context is HomePageActivity)
            {
                val requiredFragmentManager =(context as HomePageActivity).supportFragmentManager.beginTransaction()

                pinnedItemFragment = PinnedItemHomePageFragment()
                    // As in the other holders, the !! only reads back the instance assigned just
                    // above, so it cannot be null here.
                    requiredFragmentManager.replace(R.id.fl_field_pinned,pinnedItemFragment!!, "PinnedItemHomePageFragment")
                    requiredFragmentManager.commit()


            }
        }

    }


}
