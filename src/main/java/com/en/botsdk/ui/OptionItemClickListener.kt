/*
 * Handles a tap on an option list. The option at the tapped position in menu becomes the
 * fragment's selection, and the adapter is emptied so the list shows no more options. The fragment
 * then updates its button state.
 */
package com.en.botsdk.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.en.botsdk.ui.models.OptionUIModel

internal class OptionItemClickListener(
    private val adapter: ArrayAdapter<*>,
    private val fragment: ChatFragment,
    optionsForWebMenu: List<*>?,
    private val menu: ArrayList<OptionUIModel>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        fragment.selected = menu[position]
        fragment.isItemSelected = true
        adapter.clear()
        adapter.notifyDataSetChanged()
        fragment.setButtonState()
    }
}
