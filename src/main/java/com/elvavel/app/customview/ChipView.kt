/*
 * Builds a chip by inflating item_chip_view into this LinearLayout and keeping its text, close
 * button and profile image. The two flags only switch those views to VISIBLE; when a flag is
 * false, the layout file's own visibility stands.
 */
package com.elvavel.app.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.elvavel.app.R

class ChipView : LinearLayout {

    lateinit var chipName: TextView
    lateinit var tagCloseButton: TextView
    lateinit var chipUserImage: ProfileImageView

    constructor(context: Context?, isShowCloseButton: Boolean, isShowUserImage: Boolean) : super(context) {
        // A null context makes this cast throw.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_chip_view, this, true)
        chipName = view.findViewById(R.id.tv_chip_text)
        tagCloseButton = view.findViewById(R.id.btn_chip_close)
        chipUserImage = view.findViewById(R.id.img_chip)

        if (isShowCloseButton){
            tagCloseButton.visibility= VISIBLE
        }

        if (isShowUserImage){
            chipUserImage.visibility= VISIBLE
        }


    }


}
