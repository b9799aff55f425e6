/*
 * A progress bar whose fill visibly breaks once a rating passes its normal limit. setProgressData
 * picks one of three ranges for the value and sets the primary and secondary progress, the percent
 * label and the break icon's visibility together. The scaling between rating and bar units comes
 * from fixed fields set at construction.
 */
package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.elvavel.app.R
import com.elvavel.app.utils.AppDisplayHelper

class CustomProgressBarBreak(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val progressScaler = AppDisplayHelper()

    private var baseMax: Int = 100
    private var ratingLimit: Int = 100
    private var maxRating: Int = 120
    /**
     * Computed once from the initial values: 120 * 100 / 100 = 120. It is not recomputed if the
     * other fields change.
     */
    private var scaledLimit: Int = (maxRating * baseMax) / ratingLimit

    init {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_progress_bar_break, this)
    }

    /**
     * The value is truncated by toInt for the bar but rounded for the label, so 99.9 draws from 99
     * while the label shows "100%".
     */
    fun setProgressData(
        currentProgress: Double,
    ) {
        when {
            // Up to the limit of 100, both progress layers follow the value.
            currentProgress <= ratingLimit -> {
                findViewById<ProgressBar>(R.id.pb_achievement_value).apply {
                    progress = progressScaler.percentage(currentProgress.toInt(), scaledLimit)
                    secondaryProgress =
                        progressScaler.percentage(currentProgress.toInt(), scaledLimit)
                }
                // The label uses grouping and no decimals in the default locale, e.g. 1234.4 gives
                // "1,234%".
                findViewById<TextView>(R.id.tv_achievement_completed_value).text = "%,.0f%%".format(currentProgress)
                findViewById<ImageView>(R.id.img_rating_break).visibility = View.GONE
            }

            // Between 100 and 120, the primary layer stays at the limit's scaled value and the
            // secondary layer carries the excess.
            currentProgress > ratingLimit && currentProgress <= scaledLimit -> {
                findViewById<ProgressBar>(R.id.pb_achievement_value).apply {
                    progress = progressScaler.percentage(ratingLimit, scaledLimit)
                    secondaryProgress = progressScaler.percentage(currentProgress.toInt(), scaledLimit)
                }
                findViewById<TextView>(R.id.tv_achievement_completed_value).text = "%,.0f%%".format(currentProgress)
                findViewById<ImageView>(R.id.img_rating_break).visibility = View.GONE
            }

            else -> {
                findViewById<ProgressBar>(R.id.pb_achievement_value).apply {
                    progress = progressScaler.percentage(ratingLimit, scaledLimit)
                    // Set to the raw limit of 100 rather than passing it through percentage like
                    // the other branches.
                    secondaryProgress = ratingLimit
                }
                findViewById<TextView>(R.id.tv_achievement_completed_value).text = "%,.0f%%".format(currentProgress)
                findViewById<ImageView>(R.id.img_rating_break).visibility = View.VISIBLE
            }
        }
    }


}
