/*
 * Option view reporting isRadio as true, with the same custom_radio_button layout and color-based
 * checked look as ImageTextRadioButton. Checking turns the label white, selects the indicator
 * image and linkifies the label again with white links; unchecking restores black text and accent
 * links. Besides a remote image from setImageUrl, it can show a bundled drawable through
 * setImageResource. That drawable uses a separate ImageView, so both images may be visible at
 * once. setCallbacks should run before setText and before any check change, so that textFormatter
 * is used.
 */
package com.elvavel.app.base.features.customradio

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers

class ResourceImageRadioButton(context: Context) : CheckableGroupView(context ){

    private var onClickCallback: (() -> Unit)? = null

    private var textFormatter:((String)->Unit)?=null


    override val layoutId: Int
        get() = R.layout.custom_radio_button

    override val isRadio: Boolean
        get() = true

    override fun onCheckedHook() {
        findViewById<TextView>(R.id.txt_custom_radio_button).setTextColor(ContextCompat.getColor(context, R.color.white))

        // Only the selected state of the indicator changes; its drawable decides the look.
        findViewById<ImageView>(R.id.cb_custom_radio_button).isSelected = true

        // The label's current text is read again as a plain string and linkified with white links.
        findViewById<TextView>(R.id.txt_custom_radio_button)?.text?.toString()?.let {

            UiExtensions.linkifyText(it,context, findViewById<TextView>(R.id.txt_custom_radio_button),textFormatter,R.color.white)
        }

    }

    override fun onUncheckedHook() {

        findViewById<TextView>(R.id.txt_custom_radio_button).setTextColor(ContextCompat.getColor(context, R.color.black))
        findViewById<ImageView>(R.id.cb_custom_radio_button).isSelected = false

        findViewById<TextView>(R.id.txt_custom_radio_button)?.text?.toString()?.let {

            UiExtensions.linkifyText(it,context, findViewById<TextView>(R.id.txt_custom_radio_button),textFormatter,R.color.colorAccent)
        }


    }

    fun setCallbacks(onClickCallback: (() -> Unit)?, textFormatter:((String)->Unit)?){
        this.onClickCallback = onClickCallback
        this.textFormatter=textFormatter

    }

    /**
     * The drawable image gets no click listener; only the remote image calls onClickCallback.
     */
    fun setImageResource(resource:Int){

        findViewById<ImageView>(R.id.img_custom_radio_button_res).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.img_custom_radio_button_res).setImageResource(resource)
    }

    /**
     * A null url does nothing; otherwise the image is loaded center-cropped with 2dp rounded
     * corners.
     */
    fun setImageUrl(url:String?){
        url?.let {

            findViewById<ImageView>(R.id.img_custom_radio_button).visibility = View.VISIBLE

            context?.let { context ->
                GlideRequestManagers.with(context)
                    .load(UiExtensions.resolveApiUrl(it,AppController.getInstance().baseUrlProvider.getBaseUrl()))
                    .transform(CenterCrop(), RoundedCorners(DimensionUtils.dpToPx(context, 2f)))
                    .placeholder(R.drawable.placeholder_comment_holder)
                    .into(findViewById<ImageView>(R.id.img_custom_radio_button))
            }

            findViewById<ImageView>(R.id.img_custom_radio_button)?.setOnClickListener {
                onClickCallback?.invoke()
            }
        }
    }
    fun setText(text:String?){
        text?.let {
            UiExtensions.linkifyText(it,context, findViewById<TextView>(R.id.txt_custom_radio_button),textFormatter,R.color.colorAccent)
        }
    }
}
