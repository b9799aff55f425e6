/*
 * Lists view types, each tied to an int position matching its declaration order, 0 to 10.
 */
package com.elvavel.app.features.homepage.model

enum class HomePageAdapterViewType(val position: Int) {
    GAMIFICATION(0),
    ENGAGE(1),
    TODAYSHUM(2),
    TODO(3),
    LEAVE(4),
    OPENTASK(5),
    INTERVIEW(6),
    GOAL(7),
    NEWJOINEE(8),
    QUICKLINK(9),
    PINNED(10)

}
