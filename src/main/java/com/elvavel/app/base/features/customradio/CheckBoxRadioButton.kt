/*
 * Checkbox-style option view built on CheckableGroupView. It supplies the
 * custom_qna_multi_select_radio_button layout, reports isRadio as false, and copies the checked
 * state onto an inner CheckBox through its hooks. setImageUrl and setText fill an optional image
 * and a linkified label. Call setCallbacks before setText, because setText hands over the
 * textFormatter set at that moment, while the image tap reads onClickCallback only when it
 * happens.
 */
package com.elvavel.app.base.features.customradio

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers

class CheckBoxRadioButton(context: Context) : CheckableGroupView(context ){

    /**
     * Run when the image is tapped; it is read at click time, so it may be set after setImageUrl.
     */
    private var onClickCallback: (() -> Unit)? = null

    /**
     * Handed to linkifyText by setText; it is null when setCallbacks has not run first.
     */
    private var textFormatter:((String)->Unit)?=null


    override val layoutId: Int
        get() = R.layout.custom_qna_multi_select_radio_button

    override val isRadio: Boolean
        get() = false

    override fun onCheckedHook() {
        UiExtensions.setCheckedWithoutAnimation(findViewById<CheckBox>(R.id.cb_custom_radio_button), true)
    }

    override fun onUncheckedHook() {
        UiExtensions.setCheckedWithoutAnimation(findViewById<CheckBox>(R.id.cb_custom_radio_button), false)
    }


    fun setCallbacks(onClickCallback: (() -> Unit)?, textFormatter:((String)->Unit)?){
        this.onClickCallback = onClickCallback
        this.textFormatter=textFormatter

    }

    /**
     * A null url does nothing: the image keeps its layout visibility and gets no click listener.
     * Otherwise the url is resolved against the app base url and loaded center-cropped with 2dp
     * rounded corners.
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

    /**
     * Null text leaves the label unchanged; links use the accent color.
     */
    fun setText(text:String?){
        text?.let {
            UiExtensions.linkifyText(it,context, findViewById<TextView>(R.id.txt_custom_radio_button),textFormatter,R.color.colorAccent)
        }
    }
}
