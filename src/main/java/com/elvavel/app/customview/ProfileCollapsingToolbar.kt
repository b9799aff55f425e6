/*
 * Header row that tracks an AppBarLayout's collapse: each offset change becomes a progress from 1
 * when expanded to 0 when collapsed, and padding and the name's text size are interpolated between
 * expanded and collapsed dimensions. Below 0.29 the name and avatar reappear and grow more opaque
 * as progress falls; below 0.09 the row is pinned to toolbar height, the name becomes single-line
 * with an end ellipsis and both gradient backgrounds are removed. Boolean flags make each switch
 * run only when a threshold is crossed. The AppBarLayout and sibling Toolbar are found on attach,
 * which throws if the nesting differs.
 */
package com.elvavel.app.customview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.elvavel.app.R
import com.elvavel.app.utils.AppDisplayHelper
import kotlin.math.abs

class ProfileCollapsingToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), AppBarLayout.OnOffsetChangedListener {

    private var collapsedPaddingLeft: Float = 0f
    private var expandedPaddingLeft: Float = 0f
    private var collapsedPaddingRight: Float = 0f
    private var expandedPaddingRight: Float = 0f
    private var collapsedPaddingBottom: Float = 0f
    private var expandedPaddingBottom: Float = 0f
    private var collapsedTextSize: Float = 0f
    private var expandedTextSize: Float = 0f

    private var initialized = false
    /**
     * Set once the original height has been stored in fixedHeight; it never resets, so that height
     * is captured only on the first collapse.
     */
    private var hasFixedHeight = false

    private var isEllipsized = false
    private var isBlurBackgroundApplied = false
    private var isToolbarBlurApplied = false

    private var toolbar: Toolbar? = null
    private var appBarLayout: AppBarLayout? = null
    private var fixedHeight: Float = 0f

    /**
     * Largest scroll range seen so far; it never shrinks, so progress stays relative to the widest
     * range.
     */
    private var maxScrollRange: Float = 0f
    private var currentScrollRange: Float = 0f

    init {
        readStyledAttributes(attrs)
    }

    /**
     * Range is app bar height minus toolbar height, e.g. 400 minus 56 gives 344; with no app bar
     * it is 0.
     */
    private fun computeScrollRange() {
        currentScrollRange = appBarLayout?.let {
            it.height - (toolbar?.height ?: 0)
        }?.toFloat() ?: 0f
        if (currentScrollRange >= maxScrollRange) {
            maxScrollRange = currentScrollRange
        }
    }

    private fun prepareScrollRange() {
        toolbar?.height
        computeScrollRange()
    }

    /**
     * Bands by progress: under 0.09 fully opaque, then 0.6, then 0.4 up to 0.29, and hidden above
     * that; the hidden branch leaves alpha as it was last set.
     */
    private fun updateProfileVisibility(progress: Float) {
        when {
            progress < 0.09 -> {
                this.findViewById<TextView>(R.id.tv_profile_name).visibility = VISIBLE
                this.findViewById<ProfileImageView>(R.id.userprofile_image).visibility = VISIBLE
                this.findViewById<TextView>(R.id.tv_profile_name).alpha = 1f
                this.findViewById<ProfileImageView>(R.id.userprofile_image).alpha = 1f
            }
            progress >= 0.09 && progress < 0.19 -> {
                this.findViewById<TextView>(R.id.tv_profile_name).visibility = VISIBLE
                this.findViewById<ProfileImageView>(R.id.userprofile_image).visibility = VISIBLE
                this.findViewById<TextView>(R.id.tv_profile_name).alpha = 0.6f
                this.findViewById<ProfileImageView>(R.id.userprofile_image).alpha = 0.6f
            }
            progress >= 0.19 && progress < 0.29 -> {
                this.findViewById<TextView>(R.id.tv_profile_name).visibility = VISIBLE
                this.findViewById<ProfileImageView>(R.id.userprofile_image).visibility = VISIBLE
                this.findViewById<TextView>(R.id.tv_profile_name).alpha = 0.4f
                this.findViewById<ProfileImageView>(R.id.userprofile_image).alpha = 0.4f
            }
            else -> {
                this.findViewById<TextView>(R.id.tv_profile_name).visibility = GONE
                this.findViewById<ProfileImageView>(R.id.userprofile_image).visibility = GONE
            }
        }
    }

    /**
     * Find AppBarLayout parent
     */
    private fun findAppBarLayout(): AppBarLayout {
        // Accepts the direct parent or the grandparent; anything else throws, and since this runs
        // from onAttachedToWindow, the throw happens at attach.
        var parentView = parent
        if (parentView !is AppBarLayout) {
            parentView = parent.parent
            if (parentView !is AppBarLayout) {
                throw IllegalStateException("Must be inside an AppBarLayout")
            }
        }
        return parentView
    }

    /**
     * Find Toolbar sibling
     */
    private fun findToolbar(): Toolbar {
        // Only the direct parent's children are searched, and the first Toolbar found wins.
        val parentView = parent as ViewGroup
        for (i in 0 until parentView.childCount) {
            val child = parentView.getChildAt(i)
            if (child is Toolbar) {
                return child
            }
        }
        throw IllegalStateException("No toolbar found as sibling")
    }

    private fun findParentViews() {
        appBarLayout = findAppBarLayout()
        toolbar = findToolbar()
    }

    private fun readStyledAttributes(attrs: AttributeSet?) {
        // With no AttributeSet the layout is not inflated and all dimensions stay 0.
        if (attrs == null) return

        inflate(context, R.layout.custom_my_collapsing_toolbar, this)

        context.theme.obtainStyledAttributes(
            attrs, R.styleable.ProfileCollapsingToolbar, 0, 0
        ).apply {
            try {
                // A -1 default marks an attribute as unset; negative values are replaced by
                // resource defaults below.
                collapsedPaddingLeft = getDimension(1, -1f)
                expandedPaddingLeft = getDimension(5, -1f)
                collapsedPaddingRight = getDimension(2, -1f)
                expandedPaddingRight = getDimension(6, -1f)
                collapsedPaddingBottom = getDimension(0, -1f)
                expandedPaddingBottom = getDimension(4, -1f)
                collapsedTextSize = getDimension(3, -1f)
                expandedTextSize = getDimension(7, -1f)
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                recycle()
            }
        }

        // Fall back to default dimensions for attributes that were not set
        val res = resources
        if (collapsedPaddingLeft < 0) {
            collapsedPaddingLeft =
                res.getDimension(R.dimen.default_collapsed_padding_left)
        }
        if (expandedPaddingLeft < 0) {
            expandedPaddingLeft =
                res.getDimension(R.dimen.default_expanded_padding_left)
        }
        if (collapsedPaddingRight < 0) {
            collapsedPaddingRight =
                res.getDimension(R.dimen.default_collapsed_padding_right)
        }
        if (expandedPaddingRight < 0) {
            expandedPaddingRight =
                res.getDimension(R.dimen.default_expanded_padding_right)
        }
        if (collapsedPaddingBottom < 0) {
            collapsedPaddingBottom =
                res.getDimension(R.dimen.default_collapsed_padding_bottom)
        }
        if (expandedPaddingBottom < 0) {
            expandedPaddingBottom =
                res.getDimension(R.dimen.default_expanded_padding_bottom)
        }
        if (collapsedTextSize < 0) {
            collapsedTextSize =
                res.getDimension(R.dimen.default_collapsed_text_size)
        }
        if (expandedTextSize < 0) {
            expandedTextSize =
                res.getDimension(R.dimen.default_expanded_text_size)
        }
        orientation = HORIZONTAL
    }

    /**
     * Render a preview in Android Studio Layout Editor
     */
    private fun applyEditModePreview() {
        // The layout editor attaches no listener, so the preview is drawn fully expanded with
        // progress 1.
        prepareScrollRange()
        applyScrollProgress(1.0f)
    }

    private fun applyPadding(paddingStart: Int, paddingEnd: Int, bottom: Int) {
        setPadding(paddingStart, bottom, paddingEnd, bottom)
    }

    private fun applyScrollProgress(progress: Float) {
        // Padding moves from expanded toward collapsed as progress falls, while text size moves
        // from collapsed toward expanded as it rises; both give the expanded value at 1. Example:
        // expanded left 32, collapsed 72 and progress 0.5 give 52.
        val minProgress: Float = 1 - progress
        val paddingStart = expandedPaddingLeft + minProgress * (collapsedPaddingLeft - expandedPaddingLeft)
        val paddingEnd = expandedPaddingRight + minProgress * (collapsedPaddingRight - expandedPaddingRight)
        val bottom = expandedPaddingBottom + minProgress * (collapsedPaddingBottom - expandedPaddingBottom)
        val textSize = collapsedTextSize + progress * (expandedTextSize - collapsedTextSize)
        applyPadding(paddingStart.toInt(), paddingEnd.toInt(), bottom.toInt())
        setTextSize(textSize)
        setHeight(progress)
        setEllipsize(progress)
        setBlurBackground(progress)
        setBlurBackgroundToToolbar(progress)
        updateProfileVisibility(progress)
    }

    private fun setBlurBackground(progress: Float) {
        // The gradient is set once when progress leaves the collapsed band and cleared once when
        // it re-enters; the flag avoids reloading the drawable on every offset event.
        if (progress < 0.09 && progress >= 0.0f) {
            if (isBlurBackgroundApplied) {
                isBlurBackgroundApplied = false
                this@ProfileCollapsingToolbar.background = null
            }
        } else {
            if (!isBlurBackgroundApplied) {
                isBlurBackgroundApplied = true
                this@ProfileCollapsingToolbar.background =
                    ContextCompat.getDrawable(context, R.drawable.gradient_degree_90_grey)
            }
        }
    }

    private fun setBlurBackgroundToToolbar(progress: Float) {
        // Same switch as the row background, applied to the sibling toolbar with a different
        // gradient drawable.
        if (progress < 0.09 && progress >= 0.0f) {
            if (isToolbarBlurApplied) {
                isToolbarBlurApplied = false
                toolbar?.background = null
            }
        } else {
            if (!isToolbarBlurApplied) {
                isToolbarBlurApplied = true
                toolbar?.background =
                    ContextCompat.getDrawable(context, R.drawable.gradient_degree_270_grey)
            }
        }
    }

    private fun setEllipsize(progress: Float) {
        // In the collapsed band the name is forced to one line with an end ellipsis; outside it,
        // multi-line text without ellipsis is restored.
        if (progress < 0.09 && progress >= 0.0f) {
            if (!isEllipsized) {
                isEllipsized = true
                findViewById<TextView>(R.id.tv_profile_name)?.ellipsize =
                    TextUtils.TruncateAt.END
                findViewById<TextView>(R.id.tv_profile_name)?.setSingleLine()
            }
        } else {
            if (isEllipsized) {
                isEllipsized = false
                findViewById<TextView>(R.id.tv_profile_name)?.ellipsize = null
                findViewById<TextView>(R.id.tv_profile_name)?.setSingleLine(false)
            }
        }
    }

    private fun setHeight(progress: Float) {
        val typedValue = TypedValue()
        // The theme's action bar size is the fallback height, used only when no toolbar was found.
        val actionBarHeight = if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        } else {
            0
        }

        if (progress < 0.09 && progress >= 0.0f) {
            // The first time, the current layout height is stored, which may be a MATCH_PARENT or
            // WRAP_CONTENT constant, so it can be restored on leaving the band.
            if (!hasFixedHeight) {
                hasFixedHeight = true
                fixedHeight = this@ProfileCollapsingToolbar.layoutParams.height.toFloat()
            }
            this@ProfileCollapsingToolbar.layoutParams.height = toolbar?.height ?: actionBarHeight
        } else if (hasFixedHeight) {
            this@ProfileCollapsingToolbar.layoutParams.height = fixedHeight.toInt()
        }
    }

    private fun setTextSize(textSize: Float) {
        findViewById<TextView>(R.id.tv_profile_name)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSize
        )

    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Scroll range setup runs once, on the first offset event.
        if (!initialized) {
            prepareScrollRange()
            initialized = true
        }
        computeScrollRange()
        // The offset is 0 when expanded and negative while collapsing. Example: range 300 and
        // offset -150 give progress 0.5, while offset -290 gives about 0.033, inside the collapsed
        // band.
        applyScrollProgress(1 - abs(verticalOffset) / maxScrollRange)
    }

    /**
     * Delegates to the avatar view, which shows the image or falls back to initials.
     */
    fun setUserProfile(url: String?, name: String?, helper: AppDisplayHelper) {
        findViewById<ProfileImageView>(R.id.userprofile_image).bindUserProfile(url, name, helper)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Parent lookup needs the view tree, so it runs on attach rather than in the constructor;
        // in the layout editor a static expanded preview is drawn instead of listening.
        findParentViews()
        if (!this@ProfileCollapsingToolbar.isInEditMode) {
            appBarLayout?.addOnOffsetChangedListener(this)
        } else { // Render a preview in Android Studio Layout Editor
            applyEditModePreview()
        }
    }

    fun setName(userName: String?) {
        // A null name hides the text view; a non-null name only sets the text and leaves
        // visibility as it is.
        if (userName != null) {
            findViewById<TextView>(R.id.tv_profile_name)?.text = userName
        } else {
            findViewById<TextView>(R.id.tv_profile_name)?.visibility = View.GONE
        }
    }

}
