/*
 * Shows a fixed forbidden-state screen: a toolbar with a back arrow, the forbidden message and an
 * error image. Back navigation runs the default back handling and then calls openHomeIfRoot.
 */
package com.elvavel.app.base.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_error.*

class ErrorActivity : BaseActivity(TAG) {

    private fun showForbiddenState() {
        empty_tv.text = getString(R.string.forbidden)
        empty_iv.setImageResource(R.drawable.vector_error_ghost)
    }

    companion object {
        /**
         * Simple class name, passed to BaseActivity as its tag.
         */
        private val TAG: String = ErrorActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        setupToolbar()
        showForbiddenState()
    }

    override fun getScreenName() = "Error Screen"

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_error_screen)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so it acts on the state left by the default back
        // handling.
        openHomeIfRoot()
    }
}
