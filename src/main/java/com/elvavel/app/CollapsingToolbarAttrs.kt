package com.elvavel.app

/**
 * The styleable arrays some custom views read their XML attributes with. The views read each value
 * by its position in the array (attributes sort by name within a styleable).
 */
object CollapsingToolbarAttrs {

    /** CustomRatingScale: 0 end label, 1 not applicable, 2 start label, 3 steps, 4 value. */
    @JvmField
    val ratingScaleStyleable: IntArray = R.styleable.CustomRatingScale

    /** ProfileCollapsingToolbar: collapsed padding bottom/left/right, text size, then the same expanded. */
    @JvmField
    val ProfileCollapsingToolbar: IntArray = R.styleable.ProfileCollapsingToolbar

    /** DateRangeFilterView: 0 end hint, 1 label, 2 start hint. */
    @JvmField
    val dateRangeFilter: IntArray = R.styleable.DateRangeFilterView

    /** CustomRadioGroup: 0 the id of the initially checked button. */
    @JvmField
    val ATTRS: IntArray = R.styleable.CustomRadioGroup
}
