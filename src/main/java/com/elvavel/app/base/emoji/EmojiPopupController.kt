/*
 * Ties an emoji popup to a toggle icon and to the activity's soft keyboard. init creates the
 * popup, and setupPopup must be called next to set its touch behavior, its dismiss handling and
 * the icon's click handler. toggleEmojiPanel closes the popup, or else opens the popup or the
 * keyboard and switches the icon to the default emoji image. Every dismissal, including a touch
 * outside, sets the icon back to the flags image through the window's dismiss listener.
 */
package com.elvavel.app.base.emoji

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.elvavel.app.R
import com.elvavel.app.base.reactions.listener.OnReactionClickListener

class EmojiPopupController(
    private val activity: AppCompatActivity, rootView: View,
    private val toggleIcon: ImageView?,
    private val emojiPublisher: OnReactionClickListener
) : View.OnFocusChangeListener {
    /**
     * This is set in init and is never null afterwards, despite its nullable type.
     */
    private val popup: EmojiKeyboardPopup?
    private val defaultEmojiRes = R.drawable.emoji_food
    private val flagsEmojiRes = R.drawable.emoji_flags

    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


    private var emojiClickListener: EmojiKeyboardPopup.EmojiClickListener? =
        null
    private var stateListener: StateListener? = null

    interface StateListener {

    }

    init {
        popup = EmojiKeyboardPopup(
            rootView, activity, emojiPublisher
        )
    }

    private fun setIconResource(view: ImageView?, resId: Int) {
        view?.setImageResource(resId)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
    }

    fun setupPopup() {
        popup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Any dismissal lands here, whether it comes from the toggle, from showKeyboard or
                // from a touch outside.
                setIconResource(toggleIcon, flagsEmojiRes)
            }
        })
        popup?.isTouchable = true
        popup?.isOutsideTouchable = true
        popup?.isFocusable = true
        // The popup does not take the input method, so it can be shown next to the keyboard.
        popup?.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        // A transparent background drawable replaces the null one set in the popup's init.
        popup?.setBackgroundDrawable(ColorDrawable(0))
        popup?.setTouchInterceptor(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                popup?.dismiss()
                return@OnTouchListener true
            }
            false
        })
        popup?.setDismissListener(object : EmojiKeyboardPopup.PopupDismissListener {

        })
        toggleIcon?.setOnClickListener { view ->
            toggleEmojiPanel()
        }
        // The current value is copied into the popup here, so a later change to this field does
        // not reach the popup.
        popup?.setEmojiClickListener(emojiClickListener)

    }

    fun dismissPopup() {
        popup?.dismiss()
    }

    fun closeEmojiPanel() {
        dismissPopup()
        hideKeyboard()
    }

    fun hideKeyboard() {
        val view = activity.currentFocus
        if (view != null) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    fun toggleEmojiPanel() {
        // Example: the popup is hidden and isAutoShow is false, so showKeyboard shows the soft
        // input, showIfAutoShow shows nothing, and the icon becomes the default image.
        if (popup != null && popup.isShowing) {
            dismissPopup()
        } else {
            if (popup?.isAutoShow == true) {
                popup?.showAtBottom()
            } else {
                showKeyboard()
                popup?.showIfAutoShow()
            }
            setIconResource(toggleIcon, defaultEmojiRes)
        }
    }

    fun togglePopup() {
        if (popup != null && popup.isShowing) {
            popup?.dismiss()
        } else {
            popup?.showAtBottom()
        }
    }

    fun showKeyboard() {
        // Dismissing here triggers the dismiss listener, which resets the icon before the keyboard
        // is requested.
        if (popup != null && popup.isShowing) {
            dismissPopup()
        }
        val view = activity.currentFocus
        // Without a focused view there is no target for the soft input, so nothing happens.
        if (view != null) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }
    }

    fun setStateListener(listener: StateListener) {
        stateListener = listener
    }
}
