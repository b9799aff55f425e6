/*
 * Maps a numeric task status to a color resource id: -1 gives red, 1 gives the complete green, and
 * 0 gives colorAccent.
 */
package com.elvavel.app.task.colors

import com.elvavel.app.R

class TaskStatusColors {

    companion object {


        /**
         * Get the color resource for a task status
         */
        fun colorForStatus(status: Int): Int {
            // Any status outside -1..1 keeps this default; for example, 5 returns colorAccent.
            var colorRes = R.color.colorAccent

            when (status) {
                -1 -> {
                    colorRes = R.color.red
                }

                0 -> {
                    colorRes = R.color.colorAccent
                }

                1 -> {
                    colorRes = R.color.green_mark_as_complete
                }
            }

            return colorRes
        }
    }
}
