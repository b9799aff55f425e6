/*
 * Shows one of three compensation histories (salary revisions, ESOP grants or award payouts) in a
 * RecyclerView, chosen by historyType, with a progress footer row after the last item. The owner
 * sets the lists, flags, callbacks and the lateinit display helper through setters, and none of
 * those setters notifies the RecyclerView, so a refresh must follow any change. getItemCount and
 * getItemViewType add the footer as view type 1 at the index equal to the list size. Binding that
 * footer asks for the next page through onLoadMore unless loading or allLoaded is set. Each inner
 * view holder fills its row from one item, writes a long dash for missing fields, and opens a
 * popup menu whose edit, history and attachment choices call the click listeners with the row
 * position.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.userprofile.model.esops.ESOPsHistoryContentItem
import com.elvavel.app.features.userprofile.model.esops.PayoutsHistoryContentItem
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import java.text.NumberFormat
import java.util.Locale

/**
 * Positions 0 until size map to list items and position size maps to the footer, so positions
 * passed to the listeners index straight into the active list.
 */
class CompensationHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Used for date formatting and profile images in every bind; as a lateinit it must be assigned
     * before the first row binds, or access throws UninitializedPropertyAccessException.
     */
    lateinit var mHelper: AppDisplayHelper

    lateinit var secondaryHelper: AppDisplayHelper

    /**
     * Backing lists for the three history types, of which only the one matching historyType is
     * read; a null list counts as empty, giving zero rows and no footer.
     */
    private var salaryRevisions: List<SalaryRevisionContentItem>? = ArrayList()
    private var esopItems: List<ESOPsHistoryContentItem?>? = ArrayList()
    private var payoutItems: List<PayoutsHistoryContentItem>? = ArrayList()

    /**
     * Invoked when the footer row binds and more pages may exist; setLoadCallbacks stores
     * onLoadFailed alongside it.
     */
    private var onLoadMore: (() -> Unit)? = null
    private var onLoadFailed: ((i: Int) -> Unit)? = null
    /**
     * Row menu callbacks, each given the holder's adapterPosition at the moment an item is chosen.
     */
    private var editListener: ((i: Int) -> Unit)? = null
    private var historyListener: ((i: Int) -> Unit)? = null
    private var attachmentListener: ((i: Int) -> Unit)? = null
    /**
     * While loading is true the footer is left out of the count and no further load request is
     * made; allLoaded only blocks the request and keeps the footer row.
     */
    private var loading: Boolean = false
    private var allLoaded: Boolean = false
    /**
     * Captured from the parent in onCreateViewHolder and read by the holders for strings and popup
     * menus, so it is null until the first holder is created.
     */
    private var context: Context? = null
    /**
     * Selects the active list: 0 salary, 1 ESOPs, 2 payouts; other values use the salary list in
     * count, view type and holder creation.
     */
    private var historyType: Int = 0

    fun setEsopItems(esopItems: List<ESOPsHistoryContentItem?>?) {
        this.esopItems = esopItems
    }


    /**
     * Setting loading to true removes the footer on the next refresh and stops onBindViewHolder
     * from repeating onLoadMore; it stays set until the owner calls this again.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setLoadCallbacks(onLoadMore: (() -> Unit)?,
                         onLoadFailed: ((i: Int) -> Unit)?) {
        this.onLoadMore = onLoadMore
        this.onLoadFailed = onLoadFailed


    }

    fun setAllLoaded(allLoaded: Boolean) {
        this.allLoaded = allLoaded
    }

    fun setClickListeners(editListener: ((i: Int) -> Unit)?,
                          historyListener: ((i: Int) -> Unit)?,
                          attachmentListener: ((i: Int) -> Unit)?) {
        this.editListener = editListener
        this.historyListener = historyListener
        this.attachmentListener = attachmentListener
    }


    fun setPayoutItems(payoutItems: List<PayoutsHistoryContentItem>?) {
        this.payoutItems = payoutItems
    }

    fun setSalaryRevisions(salaryRevisions: List<SalaryRevisionContentItem>?) {
        this.salaryRevisions = salaryRevisions
    }

    fun setHistoryType(historyType: Int) {
        this.historyType = historyType
    }

    /**
     * Adds one footer row when the active list is non-empty and not loading. Example: 3 salary
     * revisions with loading false give 4 rows, index 3 being the footer; with loading true they
     * give 3; an empty or null list gives 0.
     */
    override fun getItemCount(): Int {
        when (historyType){
            0 -> {
                return when {
                    salaryRevisions?.size == 0 || loading -> {
                        (salaryRevisions?.size ?: 0)
                    }
                    else -> {
                        (salaryRevisions?.size?.plus(1) ?: 0)

                    }
                }
            }
            1 -> {
                return when {
                    esopItems?.size == 0 || loading -> {
                        (esopItems?.size ?: 0)
                    }
                    else -> {
                        (esopItems?.size?.plus(1) ?: 0)

                    }
                }
            }
            2 -> {
                return when {
                    payoutItems?.size == 0 || loading -> {
                        (payoutItems?.size ?: 0)
                    }
                    else -> {
                        (payoutItems?.size?.plus(1) ?: 0)

                    }
                }
            }else ->{
                return when {
                    salaryRevisions?.size == 0 || loading -> {
                        (salaryRevisions?.size ?: 0)
                    }
                    else -> {
                        (salaryRevisions?.size?.plus(1) ?: 0)

                    }
                }
            }
        }
    }

    /**
     * Returns 1 only for the index equal to the active list size, which is the footer slot counted
     * by getItemCount, and 0 for data rows. With a null list the comparison against null is false,
     * so every position is 0, though the count is then 0 anyway.
     */
    override fun getItemViewType(position: Int): Int {
       return when(historyType){
           0 ->{
               when {
                   position == salaryRevisions?.size -> 1
                   else -> 0
               }
           }
           1 -> when {
               position == esopItems?.size -> 1
               else -> 0
           }
           2 -> when {
               position == payoutItems?.size -> 1
               else -> 0
           }
           else -> when {
               position == salaryRevisions?.size -> 1
               else -> 0
           }
       }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Data rows are bound by the holder matching historyType; the as? cast yields null, and so
        // skips bind, when the holder is of another class.
        when (getItemViewType(position)) {
            0 -> {
                when (historyType) {
                    0 -> {
                        val content = salaryRevisions?.get(position)
                        (holder as? SalaryRevisionViewHolder)?.bind(content)

                    }
                    1 -> {
                        val content = esopItems?.get(position)
                        (holder as? EsopViewHolder)?.bind(content)
                    }
                    2 -> {
                        val content = payoutItems?.get(position)
                        (holder as? PayoutViewHolder)?.bind(content)
                    }
                }

            }
            1 -> {
                // The footer binds as it comes near the screen, so the next page is requested
                // then, unless a load is running or all pages are in. The position check keeps a
                // footer at index 0 from firing. Rebinding the footer while loading is still false
                // calls onLoadMore again.
                if (!allLoaded && !loading && position != 0) {
                    onLoadMore?.invoke()
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored for the holders' bind methods and menus; each call overwrites it with the current
        // parent's context.
        context = parent.context
        when (viewType) {
            0 -> {
                // The data holder class follows historyType at creation time, so holders built
                // before a historyType change keep their old layout and class.
                return when (historyType) {
                    0 -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_salary_revision, parent, false)
                        SalaryRevisionViewHolder(view)
                    }
                    1 -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_esop, parent, false)
                        EsopViewHolder(view)
                    }
                    2 -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_award_payouts, parent, false)
                        PayoutViewHolder(view)
                    }
                    else -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_salary_revision, parent, false)
                        SalaryRevisionViewHolder(view)
                    }
                }

            }
            else -> {
                // Any viewType other than 0, in practice the footer's 1, gets the progress bar
                // layout in a GridItemViewHolder, which onBindViewHolder never binds to data.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return GridItemViewHolder(view)
            }


        }
    }


    /**
     * Fills a salary-revision row, where each field falls back to the long_dash string when its
     * value is null.
     */
    inner class SalaryRevisionViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(content: SalaryRevisionContentItem?) {
            /**
             * Total
             */
            if (content?.total?.value?.amount != null) {
                // Converted to Long before NumberFormat with Locale.US, so 1234567 shows with
                // comma grouping as 1,234,567 and is passed with the denomination into the
                // userprofile_total_salary_value string.
                val totalAmount = content.total?.value?.amount?.toLong()

                itemView.findViewById<TextView>(R.id.tv_item_total_salary_value).text =
                    context?.resources?.getString(R.string.userprofile_total_salary_value, NumberFormat.getNumberInstance(
                        Locale.US).format(totalAmount),  content.total?.value?.denomination)
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_total_salary_value).text = context?.resources?.getString(R.string.long_dash)

            }
            /**
             * Effective Date
             */
            val effectiveDate = content?.effectiveFrom?.value?.toLong()
            // The date is converted to Long and formatted by mHelper.formatDefaultDate; a null
            // value shows the dash.
            if (effectiveDate != null) {
                itemView.findViewById<TextView>(R.id.tv_item_effective_from_value).text =
                    mHelper.formatDefaultDate(effectiveDate)
            } else {

                itemView.findViewById<TextView>(R.id.tv_item_effective_from_value).text = context?.resources?.getString(R.string.long_dash)
            }

            /**
             * Recorded Date
             */
            val recordedDate = content?.recordedDate?.toLong()
            if (recordedDate != null) {
                itemView.findViewById<TextView>(R.id.tv_item_recorded_date_value).text =
                    mHelper.formatDefaultDate(recordedDate)
            } else {

                itemView.findViewById<TextView>(R.id.tv_item_recorded_date_value).text = context?.resources?.getString(R.string.long_dash)
            }

            /**
             * Previous total
             */
            if (content?.previousTotal?.value?.amount != null) {
                // The previous total is grouped the same way as the total but shown without a
                // denomination.
                val previousAmount = content.previousTotal?.value?.amount?.toLong()
                itemView.findViewById<TextView>(R.id.tv_item_salary_revision_value).text =
                    NumberFormat.getNumberInstance(Locale.US).format(previousAmount)
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_salary_revision_value).text = context?.resources?.getString(R.string.long_dash)
            }
            /**
             * Change percentage
             */
            if (content?.percentageChange?.value?.changePercent != null) {
                val changePercent = content.percentageChange?.value?.changePercent ?.toDouble()

            }
            /**
             * Recorded by
             */

            itemView.findViewById<TextView>(R.id.tv_item_recorded_by_value).text =
                content?.basicIdentityModel?.name ?: context?.resources?.getString(R.string.long_dash)


            // Passes the recorder's image URL and name, both possibly null, with mHelper to the
            // ProfileImageView; the same name fills the text view above, or the dash when it is
            // missing.
            itemView.findViewById<ProfileImageView>(R.id.iv_item_recorded_by).bindUserProfile(
                content?.basicIdentityModel?.imageUrl,
                content?.basicIdentityModel?.name,
                mHelper
            )
            /**
             * Handle menu click
             */
            itemView.findViewById<TextView>(R.id.iconMenuFSEP).setOnClickListener { view ->
                context?.let { ctx ->

                    val menu = PopupMenu(ctx, view)
                    // A new PopupMenu is built on every tap from the shared
                    // menu_salary_esop_payout resource, anchored to the tapped view.
                    val inflater: MenuInflater = menu.menuInflater
                    inflater.inflate(R.menu.menu_salary_esop_payout, menu.menu)

                    menu.show()

                    /**
                     * Show edit option only with edit access
                     */
                    if (content?.hasEditAccess != null) {
                        // Edit is shown only when hasEditAccess is true, and null is treated as no
                        // access; these visibility changes run after show(), on the menu already
                        // displayed.
                        menu.menu.findItem(R.id.edit_finance_sep).isVisible = content.hasEditAccess!!
                    } else {
                        menu.menu.findItem(R.id.edit_finance_sep).isVisible = false
                    }

                    /**
                     * Show attachment
                     */

                    if (content?.attachment?.value?.url != null) {
                        // Attachment is made visible only when a URL exists; otherwise its
                        // visibility stays as the menu resource declares it.
                        menu.menu.findItem(R.id.attachment_finance_sep).isVisible = true
                    }

                    menu.setOnMenuItemClickListener { item ->

                        when (item.itemId) {
                            R.id.edit_finance_sep -> {
                                // adapterPosition is read when the item is chosen, so it reflects
                                // the row's position at that moment, which indexes salaryRevisions
                                // because the footer is last.
                                editListener?.invoke(adapterPosition)

                            }
                            R.id.history_finance_sep -> {
                                historyListener?.invoke(adapterPosition)
                            }
                            R.id.attachment_finance_sep -> {
                                attachmentListener?.invoke(adapterPosition)
                            }
                        }
                        // Returning true marks the click as handled for every item id.
                        true
                    }


                }
            }
        }
    }

    /**
     * Fills an ESOP row from a nullable item: counts are grouped with Locale.US, dates go through
     * mHelper, and null fields show the dash.
     */
    inner class EsopViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(content: ESOPsHistoryContentItem?) {
            /**
             * ESOP type
             */
            if (content?.type != null) {
                itemView.findViewById<TextView>(R.id.tv_item_esop_value).text =
                   content.type
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_esop_value).text = context?.getString(R.string.long_dash)


            }
            /**
             * Amount
             */
            if (content?.amount != null) {
                // amount, vested and total are each converted to Long and formatted without a
                // denomination, so 5000 becomes 5,000.
                val boughtAmount = content.amount?.toLong()

                itemView.findViewById<TextView>(R.id.tv_item_esop_count_value).text =
                    NumberFormat.getNumberInstance(Locale.US).format(boughtAmount)
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_esop_count_value).text = context?.getString(R.string.long_dash)


            }

            /**
             * Vested
             */
            if (content?.vested != null) {
                val vestedAmount = content.vested?.toLong()

                itemView.findViewById<TextView>(R.id.tv_item_vested_esop_value).text =
                    NumberFormat.getNumberInstance(Locale.US).format(vestedAmount)
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_vested_esop_value).text = context?.getString(R.string.long_dash)


            }
            /**
             * Total
             */
            if (content?.total != null) {
                val totalAmount = content.total?.toLong()

                itemView.findViewById<TextView>(R.id.tv_item_total_esop_value).text =
                    NumberFormat.getNumberInstance(Locale.US).format(totalAmount)
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_total_esop_value).text = context?.getString(R.string.long_dash)


            }
            /**
             * Given on
             */
            val givenOn = content?.givenOn?.toLong()
            if (givenOn != null) {
                itemView.findViewById<TextView>(R.id.tv_item_effective_from_esop_value).text =
                    mHelper.formatDefaultDate(givenOn)
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_effective_from_esop_value).text = context?.getString(R.string.long_dash)


            }
            /**
             * Recorded on
             */
            val recordedOn = content?.recordedOn?.toLong()
            if (recordedOn != null) {
                itemView.findViewById<TextView>(R.id.tv_item_esop_recorded_date_value).text =
                    mHelper.formatDefaultDate(recordedOn)
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_esop_recorded_date_value).text = context?.getString(R.string.long_dash)


            }

            /**
             * Recorded by
             */

            itemView.findViewById<TextView>(R.id.tv_item_esop_recorded_by_value).text =
                content?.basicIdentityModel?.name ?: context?.getString(R.string.long_dash)


            itemView.findViewById<ProfileImageView>(R.id.iv_item_esop_recorded_by).bindUserProfile(
                content?.basicIdentityModel?.imageUrl,
                content?.basicIdentityModel?.name,
                mHelper
            )

            /**
             * Handle menu click
             */
            itemView.findViewById<TextView>(R.id.iconMenuEOP).setOnClickListener { view ->
                context?.let { ctx ->

                    val menu = PopupMenu(ctx, view)
                    val inflater: MenuInflater = menu.menuInflater
                    inflater.inflate(R.menu.menu_salary_esop_payout, menu.menu)

                    menu.show()
                    /**
                     * Show edit option only with edit access
                     */
                    if (content?.hasEditAccess != null) {
                        // Same edit rule as salary rows, where null access hides the edit item;
                        // the attachment item's visibility is not changed here.
                        menu.menu.findItem(R.id.edit_finance_sep).isVisible = content.hasEditAccess!!
                    } else {
                        menu.menu.findItem(R.id.edit_finance_sep).isVisible = false
                    }

                    menu.setOnMenuItemClickListener { item ->

                        when (item.itemId) {
                            R.id.edit_finance_sep ->{
                                editListener?.invoke(adapterPosition)

                            }
                            R.id.history_finance_sep ->{
                                historyListener?.invoke(adapterPosition)
                            }
                            R.id.attachment_finance_sep ->{
                                // Choosing attachment on an ESOP row only logs an error through
                                // Timber; attachmentListener is never called from this holder.
                                timber.log.Timber.e("Attachment not supported for esops")
                            }
                        }
                        true
                    }


                }
            }

        }
    }

    /**
     * Fills an award-payout row; unlike the other holders it reads editAccess rather than
     * hasEditAccess for the edit item.
     */
    inner class PayoutViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(content: PayoutsHistoryContentItem?) {
            /**
             * Category
             */
            if (content?.category?.value?.key != null) {
                itemView.findViewById<TextView>(R.id.tv_item_payout_category_value).text =
                    content.category?.value?.key
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_payout_category_value).text = context?.getString(R.string.long_dash)


            }
            /**
             * Payouts
             */
            if (content?.payout?.value?.amount != null) {
                val payoutsAmount = content.payout?.value?.amount?.toLong()

                // The payout amount reuses the salary total string resource, so it shows the
                // grouped amount with its denomination.
                itemView.findViewById<TextView>(R.id.tv_item_payout_amount_value).text =
                    context?.getString(R.string.userprofile_total_salary_value, NumberFormat.getNumberInstance(Locale.US).format(payoutsAmount), content.payout?.value?.denomination)
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_payout_amount_value).text = context?.getString(R.string.long_dash)


            }

            /**
             * Description
             */
            if (content?.description?.value != null) {
                itemView.findViewById<TextView>(R.id.tv_item_payout_details_value).text = content.description?.value
            }else{
                itemView.findViewById<TextView>(R.id.tv_item_payout_details_value).text = context?.getString(R.string.long_dash)


            }
            /**
             * Date
             */
            val createdDate = content?.createDate?.toLong()
            // createDate supplies the recorded-date field, formatted through mHelper like the
            // other dates.
            if (createdDate != null) {
                itemView.findViewById<TextView>(R.id.tv_item_payout_recorded_date_value).text =
                    mHelper.formatDefaultDate(createdDate)
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_payout_recorded_date_value).text = context?.getString(R.string.long_dash)
            }


            /**
             * Recorded by
             */

            itemView.findViewById<TextView>(R.id.tv_item_payout_recorded_by_value).text =
                content?.basicIdentityModel?.name ?: context?.getString(R.string.long_dash)


            itemView.findViewById<ProfileImageView>(R.id.iv_item_payout_recorded_by).bindUserProfile(
                content?.basicIdentityModel?.imageUrl,
                content?.basicIdentityModel?.name,
                mHelper
            )

            /**
             * Handle menu click
             */
            itemView.findViewById<TextView>(R.id.iconMenuPOP).setOnClickListener { view ->
                context?.let { ctx ->

                    val menu = PopupMenu(ctx, view)
                    val inflater: MenuInflater = menu.menuInflater
                    inflater.inflate(R.menu.menu_salary_esop_payout, menu.menu)

                    menu.show()
                    /**
                     * Show edit option only with edit access
                     */

                    if (content?.editAccess != null) {
                        menu.menu.findItem(R.id.edit_finance_sep).isVisible = content.editAccess!!
                    } else {
                        menu.menu.findItem(R.id.edit_finance_sep).isVisible = false
                    }

                    menu.setOnMenuItemClickListener { item ->

                        when (item.itemId) {
                            R.id.edit_finance_sep ->{
                                editListener?.invoke(adapterPosition)

                            }
                            R.id.history_finance_sep ->{
                                historyListener?.invoke(adapterPosition)
                            }
                            R.id.attachment_finance_sep ->{
                                // Payout rows also log here instead of calling attachmentListener.
                                timber.log.Timber.e("Attachment not supported for payouts")
                            }
                        }
                        true
                    }


                }
            }


        }
    }


}
