/*
 * Receives an edited attribute field and its adapter position on each change.
 */
package com.en.botsdk;

import android.widget.EditText;

public interface AttributeTextListener {
    void onFieldChanged(EditText field, int position);
}
