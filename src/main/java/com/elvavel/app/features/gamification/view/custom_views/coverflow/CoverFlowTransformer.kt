package com.elvavel.app.features.gamification.view.custom_views.coverflow

import androidx.viewpager.widget.ViewPager
import android.view.View
import kotlin.math.abs
import kotlin.math.max

/**
 * Cover-flow look for a ViewPager: pages shrink with their distance from the centre page, are
 * drawn closer to it by the space they lose, and sit below it. Set the pager and the values, then
 * call build() to attach it.
 */
class CoverFlowTransformer : ViewPager.PageTransformer {

    private var viewPager: ViewPager? = null
    private var scale = 0f
    private var pagerMargin: Int? = null
    private var spaceSize = 0f

    fun setViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
    }

    /** How much a page shrinks per page of distance from the centre (0.3 leaves 70 % beside it). */
    fun setScale(scale: Float) {
        this.scale = scale
    }

    /** The pager's page margin in pixels; negative margins make the pages overlap. */
    fun setPagerMargin(pagerMargin: Int) {
        this.pagerMargin = pagerMargin
    }

    /** Extra space in pixels between a page and its neighbour. */
    fun setSpaceSize(spaceSize: Float) {
        this.spaceSize = spaceSize
    }

    fun build() {
        val pager = viewPager ?: return
        pagerMargin?.let { pager.pageMargin = it }
        pager.setPageTransformer(false, this)
    }

    override fun transformPage(page: View, position: Float) {
        val distance = abs(position)
        val pageScale = max(0f, 1f - scale * distance)
        page.scaleX = pageScale
        page.scaleY = pageScale
        // the width a page loses to the scale, half on each side, is closed up towards the centre
        page.translationX = -position * page.width * (1f - pageScale) / 2f + position * spaceSize
        page.translationZ = -distance
    }
}
