/*
 * Wraps one nullable launch link string, which defaults to null.
 */
package com.elvavel.app.features.learn.model

data class ScormLaunchLinkResponseObject(
    var launchLink: String? = null
)
