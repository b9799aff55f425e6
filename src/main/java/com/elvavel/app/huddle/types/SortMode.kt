/*
 * Chooses between DYNAMIC and DEFAULT sorting and carries no other data.
 */
package com.elvavel.app.huddle.types

enum class SortMode {
    DYNAMIC,
    DEFAULT,
}
