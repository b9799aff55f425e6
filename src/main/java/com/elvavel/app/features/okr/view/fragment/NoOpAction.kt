/*
 * Empty callback that does nothing, passed where a listener slot needs no action.
 */
package com.elvavel.app.features.okr.view.fragment

val NoOpAction: () -> Unit = { }
