@file:JvmName("ViewExtensionFunctions")

package com.en.botsdk.util

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/*
 * Extension forms of the helpers in ViewExtensionsKt (Java), under the names the Kotlin files of
 * the SDK call them by.
 */

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View =
    ViewExtensionsKt.inflate(this, layoutRes, attachToRoot)

fun ViewGroup.inflate2(layoutRes: Int, attachToRoot: Boolean = false): View =
    ViewExtensionsKt.inflate(this, layoutRes, attachToRoot)

fun View.showView() = ViewExtensionsKt.showView(this)

fun View.hideView() = ViewExtensionsKt.hideView(this)

fun View.show() = ViewExtensionsKt.showView(this)

fun View.hide() = ViewExtensionsKt.hideView(this)

fun ImageView?.loadImageUrl(url: String?) = ViewExtensionsKt.loadImageUrl(this, url)
