/*
 * Holds one non-cancelable AlertDialog with a progress layout. initDialog builds it and stores the
 * activity; before that, showDialog and dismissDialog do nothing because the dialog is null.
 * Showing is skipped when the dialog is already visible or the activity is finishing, and each
 * initDialog call replaces the previous dialog reference.
 */
package com.elvavel.app.customview

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elvavel.app.R

class ProgressDialogHelper {

    private var dialog: AlertDialog? = null
    private lateinit var mActivity: Activity

    fun dismissDialog() {
     if (dialog!=null && dialog!!.isShowing) dialog!!.dismiss()
    }

    fun initDialog(activity: Activity){
        this.mActivity = activity
        val builder = AlertDialog.Builder(activity, com.elvavel.app.R.style.CustomDialog)
        val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(com.elvavel.app.R.layout.layout_progress_bar_with_background, null)
        builder.setView(view)
        builder.setCancelable(false)
        dialog =  builder.create()
    }

    fun showDialog(){
        dialog?.let {
            if (!it.isShowing){
                 if (!mActivity.isFinishing) it.show()
            }
        }
    }

}
