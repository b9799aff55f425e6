// Stand-in for the discrete-scrollview library (com.yarolegovich:discrete-scrollview), which no
// registry here serves. Written from the app's callers; only what they use.
package com.yarolegovich.discretescrollview.transform

import android.view.View

/** Changes an item by its position: 0 at the centre, -1 / 1 one item to the left / right. */
interface DiscreteScrollItemTransformer {
    fun transformItem(item: View, position: Float)
}
