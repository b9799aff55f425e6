/*
 * Declares a class whose constructor takes a Context without keeping it.
 */
package com.elvavel.app.resource

import android.content.Context

class ContextGuard(context: Context)
