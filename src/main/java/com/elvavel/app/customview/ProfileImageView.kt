/*
 * Avatar frame that shows a loaded profile picture or, failing that, initials derived from a name.
 * The layout is inflated only when an AttributeSet is given, so the view lookups below depend on
 * construction from XML.
 */
package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.utils.AppDisplayHelper

class ProfileImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        inflateLayout(attrs)
    }

    private fun inflateLayout(attrs: AttributeSet?) {
        if (attrs == null) return
        inflate(context, R.layout.custom_user_profile_image, this)
    }


    fun bindUserProfile(profileImage: String?, name: String?, appDisplayHelper: AppDisplayHelper) {
        // With a URL, the image view is shown and the initials are hidden before loading. The
        // method returns only when the into call yields non-null; otherwise it falls through to
        // the initials branch below, as it does for a null URL.
        if (profileImage != null) {
            val imageView = findViewById<ImageView>(R.id.img_user_profile).also {
                it.visibility = VISIBLE
            }
            this@ProfileImageView.findViewById<TextView>(R.id.tv_user_profile_initials).visibility = GONE

            if (appDisplayHelper.loadProfileImage(context, profileImage).into(imageView) != null) return
        }
        // No image could be loaded: show the initials instead
        findViewById<ImageView>(R.id.img_user_profile).visibility = GONE
        this@ProfileImageView.findViewById<TextView>(R.id.tv_user_profile_initials).also {
            it.visibility = VISIBLE
            it.text = UiExtensions.getInitials(name)
        }
    }

    fun setTextSize(textSize: Float) {
        findViewById<TextView>(R.id.tv_user_profile_initials).textSize = DimensionUtils.getScaledTextSize(context, textSize)
    }

}
