/*
 * On click, passes its fixed list of call-to-action items to the fragment as the web menu.
 */
package com.en.botsdk.ui

import android.view.View
import com.en.botsdk.models.CallToActionsItem

internal class OptionsMenuClickListener(
    private val menu: List<CallToActionsItem>,
    private val fragment: ChatFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.setOptionsForWebMenu(menu)
    }
}
