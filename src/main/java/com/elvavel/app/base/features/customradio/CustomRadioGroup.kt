/*
 * LinearLayout that tracks which CheckableButton children are checked, in single or multiple
 * selection as subclasses decide through isSingleSelection. An internal hierarchy listener
 * registers each child: it gives the child an id if it lacks one, caches it in viewsById and
 * attaches a CheckedChangeListener. User toggles then pass through that listener, which records
 * ids, unchecks the previous choice in single mode and updates mCheckedId. check, clearCheck and
 * setSelectedCheckedId change the selection from code. checkingInternally marks the changes the
 * group makes itself, so the listener skips them.
 */
package com.elvavel.app.base.features.customradio

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.elvavel.app.R

abstract class CustomRadioGroup(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * When true, user toggles are neither added to nor removed from listOfCheckedIds.
     */
    protected var clearCheck = false

    /**
     * Set around programmatic setChildChecked calls so CheckedChangeListener ignores the changes
     * they cause. It must be reset to false afterwards, or every later toggle is ignored.
     */
    private var checkingInternally = false
    private var onCheckedIdChangeListener: OnCheckedIdChangeListener? = null
    private var childChangeListener: ChildHierarchyListener? = null
    private var buttonCheckedListener: CheckableButton.OnButtonCheckedListener? = null

    var valueListeners:(() -> Unit)?=null

    protected var valueSelected=false

    /**
     * Id of the current or last changed button; -1 means none. It may start from the XML attribute
     * read in initAttributes.
     */
    protected var mCheckedId = -1

    init {
        initAttributes(attrs)
    }



    class RadioGroupLayoutParams(c: Context, attrs: AttributeSet) : LinearLayout.LayoutParams(c, attrs) {
        // Missing width/height fall back to wrap_content instead of failing.
        override fun setBaseAttributes(a: TypedArray, widthAttr: Int, heightAttr: Int) {
            width = if (a.hasValue(widthAttr)) {
                a.getLayoutDimension(widthAttr, "layout_width")
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            height = if (a.hasValue(heightAttr)) {
                a.getLayoutDimension(heightAttr, "layout_height")
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * A child that arrives already checked replaces the current selection. The old button is
     * unchecked silently, and the new id is set before super.addView, so the hierarchy listener
     * has not cached the child yet and setCheckedId may report a null view.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is CheckableButton && child.isChecked) {
            checkingInternally = true
            if (mCheckedId != -1) {
                setChildChecked(mCheckedId, false)
            }
            checkingInternally = false
            setCheckedId(child.id)
        }
        super.addView(child, index, params)
    }

    private inner class CheckedChangeListener : CheckableButton.OnButtonCheckedListener{
        override fun onCheckedChanged(buttonView: View, isChecked: Boolean) {
            if (checkingInternally) {
                return
            }

            val id = buttonView.id

            notifyValueListener()


            if (clearCheck.not()) {

                if (isChecked) {
                    listOfCheckedIds.add(id)
                } else {
                    listOfCheckedIds.remove(id)
                }
            }

            checkingInternally = true

            // In single mode the previous button is unchecked silently; e.g. with button 3
            // checked, tapping 5 unchecks 3 without re-entering this listener.
            if (mCheckedId != -1 && isSingleSelection()) {
                setChildChecked(mCheckedId, false)
            }
            checkingInternally = false

            // Runs for unchecks too, so after unchecking button 5 mCheckedId is 5, not -1.
            setCheckedId(id)
        }
    }

    private inner class ChildHierarchyListener : OnHierarchyChangeListener {
        private var delegate: OnHierarchyChangeListener? = null

        fun setDelegate(delegate: OnHierarchyChangeListener) {
            this.delegate = delegate
        }

        /**
         * Only direct CheckableButton children are tracked; those without an id get a generated
         * one first, so they can be keyed in viewsById.
         */
        override fun onChildViewAdded(parent: View, child: View) {
            if (parent == this@CustomRadioGroup && child is CheckableButton) {
                var id = child.id
                if (id == View.NO_ID) {
                    id = View.generateViewId()
                    child.setId(id)
                }

                child.addButtonCheckedListener(buttonCheckedListener)
                viewsById[id] = child
            }
            delegate?.onChildViewAdded(parent, child)
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent == this@CustomRadioGroup && child is CheckableButton) {
                child.removeButtonCheckedListener(buttonCheckedListener)
            }
            // The cache entry is dropped for any removed child's id, not only for
            // CheckableButtons.
            viewsById.remove(child.id)
            delegate?.onChildViewRemoved(parent, child)
        }
    }

    /**
     * Inflated children get RadioGroupLayoutParams, so a missing layout_width or layout_height
     * does not fail inflation.
     */
    override fun generateLayoutParams(attrs: AttributeSet): RadioGroupLayoutParams {
        return RadioGroupLayoutParams(context, attrs)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is RadioGroupLayoutParams
    }

    /**
     * The same id is a no-op, except for -1. Unlike the other paths, these setChildChecked calls
     * are not guarded by checkingInternally, so any change callbacks the buttons fire also run
     * CheckedChangeListener.
     */
    open fun check(id: Int) {
        if (id != -1 && id == mCheckedId) {
            return
        }

        if (mCheckedId != -1) {
            setChildChecked(mCheckedId, false)
        }

        if (id != -1) {
            setChildChecked(id, true)
        }

        setCheckedId(id)
    }

    /**
     * Resetting valueSelected lets the next change call valueListeners again.
     */
    open fun clearCheck() {
        check(-1)
        valueSelected=false
    }




    fun clearCheckIf(clear: Boolean) {
        if (clear) {
            clearCheck()
        }
    }

    /**
     * Looks in the cache first, then falls back to findViewById and caches any hit; a view that is
     * not a CheckableButton is left alone.
     */
    protected fun setChildChecked(id: Int, checked: Boolean) {
        var checkedView = viewsById[id]
        if (checkedView == null) {
            checkedView = findViewById(id)
            if (checkedView != null) {
                viewsById[id] = checkedView
            }
        }

        if (checkedView is CheckableButton) {
            checkedView.isChecked = checked
        }
    }

    /**
     * A null id is ignored, and -1 only stores the id without unchecking anything. Otherwise the
     * child is checked silently and setCheckedId reports the id.
     */
    fun setSelectedCheckedId(cheque: Int?,notifyListener:Boolean=false) {
        cheque ?: return
        if (mCheckedId != cheque) {
            mCheckedId = cheque
        }
        if (mCheckedId != -1) {

            if(notifyListener){
                notifyValueListener()
            }

            checkingInternally = true
            setChildChecked(mCheckedId, true)
            checkingInternally = false
            setCheckedId(mCheckedId)
        }
    }

    // Invokes the value listener only once until the selection is cleared.
    fun notifyValueListener(){

        if(!valueSelected){
            valueSelected=true
            valueListeners?.invoke()
        }

    }
    /**
     * Applies the id read from XML once the inflated children exist; notifyListener defaults to
     * false, so valueListeners is not called.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setSelectedCheckedId(mCheckedId)
    }

    /**
     * The listener always receives true, with the cached view, which is null for -1 or an
     * unregistered id.
     */
    fun setCheckedId(id: Int) {
        mCheckedId = id
        onCheckedIdChangeListener?.let {
            it.onCheckedIdChanged(this, viewsById[mCheckedId], true, mCheckedId)
        }
    }

    /**
     * The group's own ChildHierarchyListener stays installed; a caller's listener is only chained
     * as its delegate.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener) {
        childChangeListener?.setDelegate(listener)
    }

    interface OnCheckedIdChangeListener {
        fun onCheckedIdChanged(group: View, checkedView: View?, ischecked: Boolean, checkedId: Int)
    }
    /**
     * Initialized after the init block, so initAttributes must touch neither this map nor
     * listOfCheckedIds.
     */
    private val viewsById = HashMap<Int, View>()

    protected val listOfCheckedIds: MutableList<Int> = ArrayList()

    abstract fun isSingleSelection(): Boolean

    private fun initAttributes(attrs: AttributeSet?) {
        attrs ?: return
        // Styleable index 0 is read as the initial checked id, defaulting to -1.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadioGroup, 0, 0)
        try {
            mCheckedId = a.getResourceId(0, -1)
        } finally {
            a.recycle()
        }

        buttonCheckedListener = CheckedChangeListener()
        childChangeListener = ChildHierarchyListener()
        // Calls super directly, because the override above would only set a delegate.
        super.setOnHierarchyChangeListener(childChangeListener)
    }

}
