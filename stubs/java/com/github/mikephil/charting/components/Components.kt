// A stand-in for MPAndroidChart's chart components (no registry serves the library), written from
// the app's callers: the description and legend, which can be switched off.
package com.github.mikephil.charting.components

class Description {
    var isEnabled = true
    var text: String = ""
}

class Legend {
    var isEnabled = true
}
