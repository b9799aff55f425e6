/*
 * Shows one injected pinned-items fragment below a toolbar whose back arrow runs onBackPressed.
 * onCreate injects dependencies first, then calls super.onCreate, sets the layout and configures
 * the toolbar. It adds the fragment only on first creation.
 */
package com.elvavel.app.features.homepage.view.activity

import android.os.Bundle
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.features.homepage.view.fragment.PinnedItemFragment
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_pinned_item.*

class PinnedItemActivity : BaseActivity(TAG) {
    companion object {
        private val TAG = PinnedItemActivity::class.java.simpleName
    }


    // Set only by AndroidInjection.inject in onCreate; because it is lateinit, reading it before
    // injection throws UninitializedPropertyAccessException.
    @Inject lateinit var mPinnedItemFragment : PinnedItemFragment

    private fun attachPinnedFragment() {
        // Places the fragment in pinned_item_frag_container under the tag "PinnedItemFragment".
        addFragment(
            mPinnedItemFragment,
            R.id.pinned_item_frag_container,
            "PinnedItemFragment", false
        )
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.home_page_pinned_items)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }


    override fun getScreenName(): String {

        return "Pinned Item Screen"
    }



    override fun onCreate(savedInstanceState: Bundle?) {

        // Must run before attachPinnedFragment reads mPinnedItemFragment, and it is placed ahead
        // of super.onCreate.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pinned_item)
        // The toolbar is looked up in the layout set on the previous line, so this call has to
        // come after setContentView.
        setupToolbar()
        // On recreation with a saved state the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            attachPinnedFragment()
        }

    }
}
