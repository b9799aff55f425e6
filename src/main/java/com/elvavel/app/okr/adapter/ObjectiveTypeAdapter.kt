/*
 * Lists objective type names in an AdapterView, using a people-row layout with its extra widgets
 * hidden. It can append a progress row that requests more items. setObjectiveTypes replaces the
 * list and notifies observers. getFilter returns a filter that does nothing, so filtering never
 * changes what is shown.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.okr.model.ObjectiveTypeModel
import com.elvavel.app.utils.AppDisplayHelper

class ObjectiveTypeAdapter() : BaseAdapter(), Filterable {

    private var loadMoreCallback: (()->Unit)?= null
    private var objectiveTypes: List<ObjectiveTypeModel>? = emptyList()
    /**
     * Starting as true means no progress row is counted until this becomes false.
     */
    private var isEndReached = true
    private var mContext: Context? = null

    lateinit var utilsHelper: AppDisplayHelper

    override fun getItem(position: Int): ObjectiveTypeModel? {
        return when (getItemViewType(position)) {
            // Type 0 implies position < size. A null list gives a count of 0, so this is not
            // reached with null.
            0 -> objectiveTypes?.get(position)
            // The progress position gets a blank model rather than null.
            1 -> ObjectiveTypeModel()
            else -> ObjectiveTypeModel()
        }
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setObjectiveTypes(objectiveTypes: List<ObjectiveTypeModel>?){
        this.objectiveTypes = objectiveTypes
        notifyDataSetChanged()
    }

    override fun getCount(): Int {

        // For example, 5 types with more pages give 6 rows, and 5 types at the end give 5 rows. A
        // null list gives 0 rows and an empty list gives 0 rows.
        return if (objectiveTypes?.isEmpty() == true || isEndReached) {
            objectiveTypes?.size ?: 0
        } else {
            objectiveTypes?.size?.plus(1) ?: 0
        }
    }

    /**
     * Only the position equal to the list size is the progress row. A null list never matches,
     * because an Int is never equal to null.
     */
    override fun getItemViewType(position: Int): Int = if (position == objectiveTypes?.size) 1 else 0

    override fun getFilter(): Filter = EmptyFilter()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        mContext = parent?.context
        return when (getItemViewType(position)) {
            0 -> {
                val item: ObjectiveTypeModel? = getItem(position)
                // convertView is ignored, so each call inflates a fresh row.
                val rowView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_add_people, parent, false)
                ObjectiveTypeHolder(rowView).bind(item)
                rowView
            }
            1 -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // Showing the progress row asks for the next page
                if (!isEndReached && position != 0) {
                    loadMoreCallback?.invoke()
                }
                view
            }
            else -> {
                LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
    }

    private class ObjectiveTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(objectiveTypeModel: ObjectiveTypeModel?) {
            itemView.findViewById<TextView>(R.id.addPeopleTv)?.text =
                objectiveTypeModel?.objectiveTypeName
            // The remove button, checkbox and profile picture are hidden, so only the type name
            // shows in the shared row layout.
            itemView.findViewById<ImageView>(R.id.btn_people_remove).visibility = View.GONE
            itemView.findViewById<AppCompatCheckBox>(R.id.people_selected_cb).visibility = View.GONE
            itemView.findViewById<ProfileImageView>(R.id.profile_pic_holder_fl).visibility = View.GONE
        }
    }

    class EmptyFilter: Filter(){
        /**
         * Returning null and publishing nothing leaves the list unchanged for any typed text.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults? = null
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) { }
    }
}
