/*
 * Shows the attachment download screen. onCreate injects dependencies, inflates the layout, reads
 * a string resource id from the launching intent's extras and sets it as the toolbar title. The
 * toolbar's back icon is routed to onBackPressed.
 */
package com.elvavel.app.base.features.download.view

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import dagger.android.AndroidInjection
import javax.inject.Inject

class DownloadAttachmentActivity : BaseActivity("DownloadAttachmentActivity") {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private var toolbarTitleId = 0

    private fun readToolbarTitle() {
        val extras = this.intent?.extras

        extras?.let {
            // If there are no extras, the field keeps its default of 0. getInt also returns 0 when
            // the key is absent.
            toolbarTitleId = extras.getInt("ToolbarTitleId")
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        toolbar.setNavigationIcon(R.drawable.ic_back_white)

        toolbar.setNavigationOnClickListener {
            this.onBackPressed()
        }
    }

    private fun applyToolbarTitle(titleRes: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = this.resources.getString(titleRes)
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection runs before super.onCreate so injected fields are already set when the base
        // class creates itself.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_attachment_download)

        readToolbarTitle()
        setupToolbar()
        applyToolbarTitle(toolbarTitleId)
    }

    override fun getScreenName() = "Download Attachment"
}
