/*
 * Shows a fixed maintenance screen by inflating activity_maintenance on creation, with no input
 * handling or navigation of its own.
 */
package com.elvavel.app.base.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elvavel.app.R

class MaintenanceActivity : AppCompatActivity() {
    companion object {
        private val TAG = MaintenanceActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
    }
}
