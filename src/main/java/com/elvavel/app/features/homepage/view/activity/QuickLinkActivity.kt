/*
 * Shows the quick links layout under a toolbar that carries the policies document title and a back
 * arrow that calls onBackPressed. Unlike the pinned screen, it injects nothing and hosts no
 * fragment.
 */
package com.elvavel.app.features.homepage.view.activity

import android.os.Bundle
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_quick_links.*

class QuickLinkActivity : BaseActivity(TAG){
    companion object {
        private val TAG = QuickLinkActivity::class.java.simpleName
    }


    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.home_page_policies_document_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun getScreenName(): String {

        return "Quick Link Screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupToolbar uses the toolbar view from this layout, so it runs after the layout is set.
        setContentWithLayout(R.layout.activity_quick_links)
        setupToolbar()
    }
}
