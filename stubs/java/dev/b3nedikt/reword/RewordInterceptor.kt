// A stand-in for the Reword library (no registry serves it), written from the app's callers: after
// ViewPump inflates a TextView, its text is read again from the view's (Restring-wrapped)
// resources, so strings fetched from the server show in the inflated layouts.
package dev.b3nedikt.reword

import android.widget.TextView
import dev.b3nedikt.viewpump.InflateResult
import dev.b3nedikt.viewpump.Interceptor

object RewordInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val view = result.view
        val attrs = result.attrs
        if (view is TextView && attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                if (attrs.getAttributeName(i) == "text") {
                    val id = attrs.getAttributeResourceValue(i, 0)
                    if (id != 0) view.text = view.context.resources.getText(id)
                }
            }
        }
        return result
    }
}
