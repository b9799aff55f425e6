/*
 * Three review scopes, each with a fixed position from 0 to 2.
 */
package com.elvavel.app.huddle.types

enum class ReviewScope(val position: Int) {
    Self(0),
    Team(1),
    Organization(2),
}
