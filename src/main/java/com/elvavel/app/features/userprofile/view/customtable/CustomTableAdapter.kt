/*
 * Renders an editable form in a RecyclerView, one row per Attribute, where each row shows the
 * section of a shared row layout that fits its dataType. Each section is filled from defaults,
 * from the prefill entry matched by key and from the answer already held for that position.
 * setAttributes must run before any bind because it creates the public values slots. setListeners
 * and the lateinit helper and mFileUtils properties must be assigned before rows bind. Binding,
 * and the listeners each bind installs, write answers into values at the row's
 * bindingAdapterPosition, so a caller reads the form from values in attribute order. The shared
 * prefilledPositions set lets several row types take their prefill only once per position, so
 * edits survive scrolling.
 */
package com.elvavel.app.features.userprofile.view.customtable

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.util.onAfterTextChange
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.createNativeTimePickerDialog
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.customtable.types.FieldType
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.tabresponse.Attribute
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import kotlinx.android.extensions.LayoutContainer
import java.util.Calendar

/**
 * Has a single view type: onCreateViewHolder always inflates the same row layout into an
 * AttributeViewHolder. Sections are switched on each bind rather than by view type, so any holder
 * can be recycled into a row of any dataType.
 */
class CustomTableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows: getItemCount and onBindViewHolder index this list by position. setAttributes
     * replaces it without notifying the adapter, so the caller must trigger the refresh.
     */
    private var attributes: List<Attribute> =
        mutableListOf()
    private var itemClickListener: ((data: Int) -> Unit)? = null
    /**
     * Lateinit, so invoking it before setListeners has run throws
     * UninitializedPropertyAccessException. A writable DOCUMENT row calls it with its position
     * when the attach icon is tapped. On a later bind, bindDocument shows a file only if a
     * DocumentValue with a non-null url is in values at that position.
     */
    private lateinit var mAttachmentButtonListener: ((data: Int) -> Unit)
    /**
     * Called when a shown file name is tapped, with the row's position and the DocumentValue
     * captured when that row was bound. The same lateinit rule applies as for the attachment
     * listener.
     */
    private lateinit var downloadButtonClickListener: ((position: Int, document: DocumentValue?) -> Unit)
    /**
     * Answers, indexed like attributes. STRING, INTEGER, RADIO and ENUM rows store a String, DATE
     * and DATE_TIME rows store epoch milliseconds as decimal text, a CHECKLIST row stores a
     * List<String> of checked labels, and a DOCUMENT row holding a file stores its DocumentValue.
     * The empty string marks no answer. Read-only rows other than RADIO write it during bind
     * whenever their section has options to show.
     */
    val values = arrayListOf<Any?>()
    /**
     * Prefill entries, searched by key on every bind through findCustomTableData; setAttributes
     * replaces them as a whole.
     */
    private var customTableData = arrayListOf<CustomTableData>()
    /**
     * Taken from the parent in onCreateViewHolder, so each newly created holder overwrites it with
     * its parent's context. bind hands it to safeLet together with the attribute.
     */
    private var context: Context? = null
    /**
     * Positions whose prefill has already been applied. STRING, INTEGER, DATE, DATE_TIME and
     * DOCUMENT rows add to it. add returns false for a position already present and nothing here
     * removes entries, so a writable row takes its prefill once for the life of this adapter.
     */
    private val prefilledPositions = HashSet<Int>()
    lateinit var baseUrlProvider: BaseUrlProvider
    /**
     * Supplies the hint choice, the date and time formats, and the MIME type used for document
     * icons. It is lateinit, so it must be assigned before the first bind.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * Maps a MIME type to an icon resource in bindDocument. Like helper, it must be assigned
     * before a DOCUMENT row with a file binds.
     */
    lateinit var mFileUtils: FileUtils

    /**
     * Initial population of values
     */
    private fun populateDefaultValues() {
        // Appends one empty-string slot per attribute, so 4 attributes add 4 slots holding "".
        // Every bind and listener can then index values[position] before any answer exists.
        repeat(attributes.size) {
            values.add("")
        }
    }

    fun setAttributes(
        data: List<Attribute>,
        defaultListData: ArrayList<CustomTableData>
    ) {
        // The order matters: the rows and the prefill entries are stored first, then the slots are
        // added. Call this before the adapter binds, because bind indexes values by position.
        this.attributes = data
        this.customTableData = defaultListData
        populateDefaultValues()
    }

    /**
     * Stores the three callbacks. The attachment and download callbacks are lateinit, so this must
     * run before a DOCUMENT row's icon or file name can be tapped.
     */
    fun setListeners(
        itemClick: ((data: Int) -> Unit)?,
        attachmentButtonListener: ((data: Int) -> Unit),
        mDownloadButtonClickListener: ((position: Int, document: DocumentValue?) -> Unit)
    ) {
        this.itemClickListener = itemClick
        this.mAttachmentButtonListener = attachmentButtonListener
        this.downloadButtonClickListener = mDownloadButtonClickListener
    }

    override fun getItemCount(): Int = attributes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = attributes[position]
        if (holder is AttributeViewHolder) {
            holder.bind(item)
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for bind, which uses it to build radio buttons and checkboxes and to read strings
        // and dimensions.
        context = parent.context

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_create_custom_table,
            parent,
            false
        )
        return AttributeViewHolder(view)
    }

    /**
     * Inner, so each holder reaches the adapter's values, prefilledPositions, customTableData,
     * helper and listeners directly. Every bind* method indexes values with
     * bindingAdapterPosition, both during bind and inside the listeners it installs. A listener
     * therefore writes to whatever position the holder has at the moment it fires.
     */
    inner class AttributeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * These input views are looked up once per holder and reused for every row the holder is
         * recycled into. That is why each bind* method resets their text or children, their
         * enabled state and their listeners.
         */
        private val radioGroup = itemView.findViewById<RadioGroup>(R.id.attr_radiogroup)
        private val stringValueInput = itemView.findViewById<EditText>(R.id.attr_string_value)
        private val integerValueInput = itemView.findViewById<EditText>(R.id.attr_integer_value)
        private val arrayValueInput =
            itemView.findViewById<MaterialAutoCompleteTextView>(R.id.attr_array_value)
        private val dateValueInput = itemView.findViewById<TextInputEditText>(R.id.date_type_value)
        private val timeValueInput = itemView.findViewById<TextInputEditText>(R.id.time_type_value)
        private val checklistRoot = itemView.findViewById<LinearLayout>(R.id.attr_checklist_root)


        /**
         * Called for every row from onBindViewHolder. The prefill entry is looked up by key on
         * each bind, so each bind* method receives the current match or null.
         */
        @SuppressLint("SetTextI18n")
        fun bind(attribute: Attribute) {
            // The document and checklist sections, then in each branch the other types' sections,
            // are hidden because a recycled holder may have shown a different type before. The
            // bind* call then makes its own section visible. A dataType matching no branch leaves
            // the other views as they were.
            safeLet(attribute, context) { attr, ctx ->
                itemView.findViewById<ConstraintLayout>(R.id.layout_document_type).visibility =
                    View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.layout_checklist_type).visibility =
                    View.GONE
                // dataType is compared as a String against the FieldType constant names, so it
                // must match a name exactly, such as "DATE_TIME". DATE and DATE_TIME rows share
                // the date section and its dateValueInput.
                when (attr.dataType) {
                    FieldType.RADIO.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility =
                            View.GONE
                        bindRadio(attr, ctx, radioGroup, findCustomTableData(attr))
                    }

                    FieldType.ENUM.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility =
                            View.GONE
                        bindArray(attr, ctx, arrayValueInput, findCustomTableData(attr))
                    }

                    FieldType.DATE.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility =
                            View.GONE
                        bindDate(attr, ctx, dateValueInput, findCustomTableData(attr))
                    }

                    FieldType.DATE_TIME.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility =
                            View.GONE
                        bindDateTime(
                            attr,
                            ctx,
                            dateValueInput,
                            timeValueInput,
                            findCustomTableData(attr)
                        )
                    }

                    FieldType.STRING.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility =
                            View.GONE
                        bindString(attr, ctx, stringValueInput, findCustomTableData(attr))
                    }

                    FieldType.INTEGER.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility =
                            View.GONE
                        // Numeric keyboard that also accepts a sign and a decimal point, so this
                        // row takes input such as "-2.5" as well as whole numbers. The slot stores
                        // the raw text.
                        integerValueInput.inputType =
                            InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
                        bindInteger(attr, ctx, integerValueInput, findCustomTableData(attr))
                    }

                    FieldType.DOCUMENT.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility =
                            View.GONE
                        bindDocument(ctx, attr, findCustomTableData(attr))
                    }

                    FieldType.CHECKLIST.name -> {
                        itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility =
                            View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layout_document_type).visibility =
                            View.GONE
                        bindChecklist(
                            attr,
                            ctx,
                            checklistRoot,
                            findCustomTableData(attr)
                        )
                    }
                }
            }
        }

        /**
         * Returns the last prefilled entry whose key matches the attribute's key.
         */
        private fun findCustomTableData(attribute: Attribute?): CustomTableData? {
            // An empty list returns null at once; otherwise the whole list is scanned.
            if (customTableData.isNullOrEmpty()) {
                return null
            }
            // Every match overwrites result, so with keys [a, b, a] an attribute keyed a gets the
            // third entry. A null attribute compares null against each key, so it can only match
            // entries whose key is null.
            var result: CustomTableData? = null
            for (data in customTableData) {
                if (data.key == attribute?.key) {
                    result = data
                }
            }
            return result
        }

        /**
         * Runs in this order: show the section, title and hint, fill the field from the slot,
         * apply the prefill, then set the enabled state and the text listener.
         */
        private fun bindString(
            attribute: Attribute,
            context: Context,
            stringValueInput: EditText,
            customTableData: CustomTableData?
        ) {

            itemView.findViewById<ConstraintLayout>(R.id.layout_string_type).visibility = View.VISIBLE
            //attribueKey
            itemView.findViewById<TextView>(R.id.tv_string_title_key).text = attribute.displayKey

            // Set appropriate hint based on display key
            if (helper.hasMoreThanTwoWords(attribute.displayKey)) {
                // When helper.hasMoreThanTwoWords returns true, the hint is the
                // userprofile_type_response string. Otherwise it is userprofile_enter_hint
                // followed by a space and the display key.
                stringValueInput.hint = context.getString(R.string.userprofile_type_response)
            } else {
                stringValueInput.hint =
                    context.getString(R.string.userprofile_enter_hint) + " " + attribute.displayKey
            }

            // The field shows the slot, so a recycled holder does not keep another row's text.
            stringValueInput.setText(values[bindingAdapterPosition] as? String)
            //Prefill Functionality
            // A writable row takes its prefill only on its first bind, so an edit survives a
            // rebind.
            customTableData?.value?.let { prefillValue ->
                if (prefilledPositions.add(bindingAdapterPosition) || attribute.access != "READ_WRITE") {
                    // The add call comes first in the condition, so it always runs. A read-only
                    // row therefore records its position as well, yet still takes its prefill on
                    // every bind.
                    stringValueInput.setText(prefillValue)
                    values[bindingAdapterPosition] = prefillValue
                }
            }

            // access must equal "READ_WRITE" exactly. Any other value, null included, gives a
            // disabled, dimmed field.
            if (attribute.access == "READ_WRITE") {
                // READ WRITE PERMISSION
                stringValueInput.isEnabled = true
                stringValueInput.alpha = 1f

                // ON TEXT CHANGE
                stringValueInput.onAfterTextChange { data ->
                    values[bindingAdapterPosition] = data?.toString().orEmpty()
                }
            } else {
                // NO PERMISSION
                stringValueInput.isEnabled = false
                stringValueInput.alpha = 0.4f
                // The read-only slot is emptied after the prefill, so the field shows the prefill
                // text while values holds "". On the next bind, setText from the empty slot clears
                // the field and the prefill restores it. This is why read-only rows reapply the
                // prefill every time.
                values[bindingAdapterPosition] = ""
            }
        }

        /**
         * Rebuilds the buttons on every bind. The first default checks the button it matches,
         * ignoring case. A prefill whose value equals a button's text exactly then checks that
         * button, and checking a later button in the group unchecks the earlier one. Example:
         * enumValues [Yes, No], defaultValues [yes] and prefill value No. Yes is checked and the
         * slot gets "yes", then No is checked and the slot gets "No".
         */
        private fun bindRadio(
            attribute: Attribute,
            context: Context,
            radioGroupInput: RadioGroup,
            customTableData: CustomTableData?
        ) {

            val enumValues = attribute.enumValues
            // Removing the previous bind's buttons keeps them from piling up when the holder is
            // reused for another radio row.
            radioGroupInput.removeAllViews()
            var selectedValue = ""
            // CASE - NOT  ENUM VALUES
            if (enumValues.isNullOrEmpty()) {
                values[bindingAdapterPosition] = ""
                itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility = View.GONE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.layout_radio_type).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_radio_title_key).text = attribute.displayKey

                val defaultValueList = attribute.defaultValues
                // Only the first entry of defaultValues counts for a radio row.
                val defaultValue = if (defaultValueList.isNullOrEmpty()) ""
                else defaultValueList[0]

                enumValues.forEach { enumValue ->
                    val radioButton = RadioButton(context).apply {
                        id = View.generateViewId()
                        text = enumValue
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.text_medium)
                        )
                        if (defaultValue.equals(enumValue, ignoreCase = true)) {
                            isChecked = true
                            // When the default and the button text differ only in case, the slot
                            // takes the default's spelling, not the button's.
                            values[bindingAdapterPosition] = defaultValue
                            selectedValue = defaultValue
                        }
                    }
                    radioGroupInput.addView(radioButton)
                }

                /**
                 * PREFILL FUNCTIONALITY
                 */
                customTableData?.let { data ->
                    for (i in 0 until radioGroupInput.childCount) {
                        val radio = radioGroupInput.getChildAt(i) as RadioButton
                        // data.value goes through a string template, so a null value becomes the
                        // text "null" and matches only a button with that text.
                        if (radio.text == "${data.value}") {
                            radio.isChecked = true
                            selectedValue = radio.text.toString()
                            values[bindingAdapterPosition] = "${radio.text}"
                        }
                    }
                }



                // PERMISSION
                if (attribute.access == "READ_WRITE") {
                    radioGroupInput.isEnabled = true
                    radioGroupInput.alpha = 1f

                    // Installed after the default and prefill checks, which write the slot
                    // themselves. From here on, each user pick replaces the slot with the checked
                    // button's text.
                    radioGroupInput.setOnCheckedChangeListener { _, checkedId ->
                        val selected = radioGroupInput.findViewById<RadioButton>(checkedId)
                        if (selected != null) {
                            values[bindingAdapterPosition] = selected.text?.toString().orEmpty()
                        }
                    }

                } else {
                    // Unlike the other row types, a read-only radio row keeps its selected label
                    // in values rather than an empty string.
                    values[bindingAdapterPosition] = selectedValue
                    // Disabling the group does not disable its children, so each button is
                    // disabled in turn. The group listener is then replaced by a no-op, so a
                    // listener left by a writable row bound earlier in this holder stops writing
                    // to values.
                    for (i in 0 until radioGroupInput.childCount) {
                        val child = radioGroupInput.getChildAt(i) as RadioButton
                        child.isEnabled = false
                    }
                    // DO NOTHING on change
                    radioGroupInput.setOnCheckedChangeListener { _, _ -> }
                }
            }
        }


        /**
         * Rebuilds one CheckBox per enum value. Labels are checked by defaultValues, using an
         * exact, case-sensitive match, and by the prefill's checkListValue. Each addition writes
         * the whole set to the slot as a list. Example: enumValues [A, B, C], defaultValues [B]
         * and checkListValue [C] give a slot holding B and C, in HashSet order rather than enum
         * order.
         */
        private fun bindChecklist(
            attribute: Attribute,
            context: Context,
            layout: LinearLayout,
            customTableData: CustomTableData?
        ) {
            val enumValues = attribute.enumValues

            // Clears the previous bind's checkboxes. The checked state is rebuilt from the
            // defaults and the prefill only; it is not read back from the slot.
            layout.removeAllViews()

            // CASE - NOT  ENUM VALUES
            if (enumValues.isNullOrEmpty()) {
                values[bindingAdapterPosition] = ""
                itemView.findViewById<ConstraintLayout>(R.id.layout_checklist_type).visibility = View.GONE
            } else {
                // Local to this bind and shared with the checkbox listeners installed below, so
                // later toggles add to or remove from the set built here. If no default or prefill
                // matches, the slot is left as it was until the first toggle.
                val defaultSelected = HashSet<String>()

                itemView.findViewById<ConstraintLayout>(R.id.layout_checklist_type).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_checklist_title_key).text = attribute.displayKey

                // Add existing default values if needed
                val preSelectedValues = attribute.defaultValues

                enumValues.forEach { enumValue ->
                    val checkBox = CheckBox(context)
                    checkBox.id = View.generateViewId()
                    checkBox.text = enumValue

                    checkBox.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension
                            (R.dimen.text_medium)
                    )

                    // Apply default from attribute
                    if (preSelectedValues?.contains(enumValue) == true) {
                        checkBox.isChecked = true
                        defaultSelected.add(enumValue)
                        values[bindingAdapterPosition] = defaultSelected.toList()
                    }
                    layout.addView(checkBox)
                }

                /**
                 * PREFILL FUNCTIONALITY FOR CHECKLIST
                 */
                customTableData?.let { data ->
                    for (i in 0 until layout.childCount) {
                        val checkBox = layout.getChildAt(i) as? CheckBox
                        checkBox?.apply {
                            // A checkbox with null text is compared as an empty string.
                            val checkListData = text ?: ""

                            data.checkListValue?.let { list ->
                                if (list.contains(checkListData.toString())) {
                                    isChecked = true
                                    defaultSelected.add(text.toString())
                                    values[bindingAdapterPosition] = defaultSelected.toList()
                                }
                            }
                        }
                    }
                }

                // Enabling the LinearLayout does not reach the checkboxes. They were just created,
                // so they are already enabled.
                if (attribute.access == "READ_WRITE") {
                    layout.isEnabled = true
                    layout.alpha = 1f

                    // The listeners are attached only after the defaults and the prefill are
                    // applied, so those programmatic checks do not fire them. Each toggle rewrites
                    // the slot with the whole set: with B and C checked, unchecking B stores [C].
                    for (i in 0 until layout.childCount) {
                        val checkBox = layout.getChildAt(i) as? CheckBox
                        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                            val text = buttonView.text.toString()
                            if (isChecked) defaultSelected.add(text) else defaultSelected.remove(text)
                            values[bindingAdapterPosition] = defaultSelected.toList()
                        }
                    }

                } else {
                    // A read-only checklist keeps its boxes checked on screen but stores ""
                    // instead of a list. Each box is disabled one by one, because the disabled
                    // state of the layout does not stop them being toggled.
                    values[bindingAdapterPosition] = ""
                    for (i in 0 until layout.childCount) {
                        val checkBox = layout.getChildAt(i) as CheckBox
                        checkBox.isEnabled = false
                    }
                }
            }
        }

        /**
         * Shows a dropdown text field for ENUM rows. A prefill value replaces the default without
         * being checked against enumValues. When enumValues is null or empty, only the section is
         * hidden: the slot is not written and no listeners are set.
         */
        private fun bindArray(
            attribute: Attribute,
            context: Context,
            arrayValueInput: MaterialAutoCompleteTextView,
            customTableData: CustomTableData?
        ) {
            val enumValues = attribute.enumValues

            if (enumValues.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility = View.GONE

            } else {
                itemView.findViewById<ConstraintLayout>(R.id.layout_array_type).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_array_title_key).text =
                    attribute.displayKey
                //IF HINT CONTIAN THAN 2 WORDS
                if (helper.hasMoreThanTwoWords(attribute.displayKey)) {
                    arrayValueInput.hint = context.getString(R.string.userprofile_select_options)
                } else {
                    arrayValueInput.hint =
                        context.getString(R.string.userprofile_select_hint) + " " + attribute.displayKey
                }
                // ------------------------------------------------------------
                // DEFAULT VALUE HANDLING
                // ------------------------------------------------------------
                val defaultValueList = attribute.defaultValues
                val defaultValue =
                    if (defaultValueList.isNullOrEmpty())
                        ""
                    else
                        defaultValueList[0]

                // The default fills the visible text and values, until a prefill or a dropdown
                // pick writes another.
                arrayValueInput.setText(defaultValue)
                values[bindingAdapterPosition] = defaultValue

                //PREFILL FUNCTIONALITY
                customTableData?.value?.let { prefillValue ->
                    arrayValueInput.setText(prefillValue)
                    values[bindingAdapterPosition] = prefillValue
                }

                // ------------------------------------------------------------
                // Permission
                // ------------------------------------------------------------
                //-----------------------------------------------------------
                //Read Write Permissin
                //-----------------------------------------------------------
                if (attribute.access == "READ_WRITE") {
                    arrayValueInput.isEnabled = true
                    arrayValueInput.alpha = 1f
                    // ---------------------------------------------------------
                    // Attach Adapter
                    // ----------------------------------------------------------
                    val cityAdapter = ArrayAdapter(
                        context,
                        android.R.layout.simple_list_item_1,
                        enumValues
                    )
                    // The adapter lists enumValues as given. A new one is attached on each
                    // writable bind, replacing whatever a previous row left on this view.
                    arrayValueInput.setAdapter(cityAdapter)
                    // ------------------------------------------------------------
                    // Selection Listener
                    // ------------------------------------------------------------

                    // Track whether dropdown is open or closed
                    var isDropdownOpen = false

                    // position is used directly as an index into enumValues. This relies on the
                    // dropdown showing the full list, which the touch handler below restores with
                    // filter(null).
                    arrayValueInput.setOnItemClickListener { parent, view, position, id ->
                        val selectedValue = enumValues[position]
                        values[bindingAdapterPosition] = selectedValue
                    }
                    // isDropdownOpen is local to this bind and flips on each ACTION_DOWN, so
                    // successive touches alternate between showDropDown and dismissDropDown.
                    // Returning false leaves the touch to the view's own handling.
                    arrayValueInput.setOnTouchListener { view, event ->
                        if (event.action == MotionEvent.ACTION_DOWN && enumValues.size > 0) {
                            if (arrayValueInput.text.toString() != "") {
                                // Text in the field would otherwise narrow the list to matching
                                // entries; filter(null) brings every option back before the list
                                // opens.
                                cityAdapter.filter.filter(null)
                            }
                            if (!isDropdownOpen) {
                                isDropdownOpen = true
                                arrayValueInput.showDropDown()
                            } else {
                                isDropdownOpen = false
                                arrayValueInput.dismissDropDown()
                            }
                        }
                        false
                    }

                } else {
                    //No permission
                    arrayValueInput.isEnabled = false
                    // A read-only row keeps the default or prefill text visible, but its slot is
                    // set to "".
                    arrayValueInput.alpha = 0.4f
                    values[bindingAdapterPosition] = ""
                }
            }
        }

        /**
         * Whether a file is shown depends on the slot, not on the prefill entry. A DocumentValue
         * with a non-null url shows its name and icon; anything else shows the attach icon.
         */
        private fun bindDocument(
            context: Context,
            attribute: Attribute,
            customTableData: CustomTableData?
        ) {

            itemView.findViewById<ConstraintLayout>(R.id.layout_document_type).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_document_edit_custom_attribute_key).text = attribute.displayKey
            var previousData: DocumentValue? = null

            // Each DOCUMENT row copies its documentValue into values on its first bind with
            // prefill data. Every later bind of that row, including a rebind after scrolling,
            // reads the slot instead, so a removed or newly attached file is not replaced by the
            // prefill again.
            if (customTableData != null && prefilledPositions.add(bindingAdapterPosition)) {
                previousData = customTableData.documentValue
                values[bindingAdapterPosition] = previousData
            }
            // A String slot, such as the initial "" or the "" written by delete, means no file.
            // Any other value that is not a DocumentValue also becomes null through the safe cast.
            previousData =
                if (values[bindingAdapterPosition] is String) {
                    null
                } else {
                    values[bindingAdapterPosition] as? DocumentValue
                }
            //-----------------------------------------------------
            // PREFILL CASE
            //---------------------------------------------------
            if (previousData != null && previousData.url != null) {

                // File already exists ⇒ Hide Attach icon, Show Placeholder（View + Cancel + File Info）
                itemView.findViewById<ImageView>(R.id.img_document_add).visibility =
                    View.GONE
                if (attribute.access == "READ_WRITE") {
                    itemView.findViewById<TextView>(R.id.img_document_delete).visibility =
                        View.VISIBLE
                } else
                    itemView.findViewById<TextView>(R.id.img_document_delete).visibility =
                        View.GONE

                itemView.findViewById<TextView>(R.id.tv_document_empty_view).visibility =
                    View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_custom_attribute_document_value).text =
                    previousData.name

                // File type icon
                val icon = helper.getMimeType(previousData)

                // The MIME type from helper.getMimeType selects the icon. "application/zip" gets
                // the accent attachment icon; every other type goes through
                // mFileUtils.getFileTypeIcon.
                if (icon == "application/zip") {
                    itemView.findViewById<ImageView>(R.id.img_document_type)
                        .setImageResource(R.drawable.ic_attachement_accent)
                } else {
                    val fileIcon = mFileUtils.getFileTypeIcon(icon)
                    itemView.findViewById<ImageView>(R.id.img_document_type)
                        .setImageResource(fileIcon)
                }

                // previousData is not reassigned after this point, so the callback receives the
                // document this bind displayed, even if the slot changes later.
                itemView.findViewById<TextView>(R.id.tv_custom_attribute_document_value).setOnClickListener {
                    downloadButtonClickListener.invoke(
                        bindingAdapterPosition, previousData
                    )
                }

            } else {
                // No file ⇒ Show Attach icon
                itemView.findViewById<ImageView>(R.id.img_document_add).visibility =
                    View.VISIBLE
                // tv_document_empty_view is hidden here and again for writable rows. Only the
                // read-only branch below shows it.
                itemView.findViewById<TextView>(R.id.img_document_delete).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tv_document_empty_view).visibility =
                    View.GONE

                itemView.findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility =
                    View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                    View.GONE
            }

            // Permission check
            if (attribute.access == "READ_WRITE") {

                itemView.findViewById<TextView>(R.id.tv_document_empty_view).visibility =
                    View.GONE
                //---------------------------------------------
                //Remove file
                //---------------------------------------------
                itemView.findViewById<TextView>(R.id.img_document_delete).setOnClickListener {
                    // Delete only empties the slot and swaps the views. No callback is invoked, so
                    // the caller sees the removal only by reading values.
                    values[bindingAdapterPosition] = ""
                    itemView.findViewById<ImageView>(R.id.img_document_add).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.img_document_delete).visibility =
                        View.GONE
                    itemView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility =
                        View.GONE
                }

                //Select Attachement
                itemView.findViewById<ImageView>(R.id.img_document_add).setOnClickListener {
                    mAttachmentButtonListener.invoke(bindingAdapterPosition)
                }

            } else {
                // A read-only row hides every file view and shows a long dash, even when the block
                // above has just displayed a file, and then empties the slot.
                itemView.findViewById<ImageView>(R.id.img_document_add).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.img_document_delete).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility =
                    View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tv_document_empty_view).visibility =
                    View.VISIBLE
                values[bindingAdapterPosition] = ""
                itemView.findViewById<TextView>(R.id.tv_document_empty_view).text =
                    context.getString(R.string.long_dash)
            }
        }

        private fun bindInteger(
            attribute: Attribute,
            context: Context,
            integerValueInput: EditText,
            customTableData: CustomTableData?
        ) {
            itemView.findViewById<ConstraintLayout>(R.id.layout_integer_type).visibility = View.VISIBLE

            // Small title
            itemView.findViewById<TextView>(R.id.tv_integer_title_key).text =
                attribute.displayKey

            // Set appropriate hint based on display key
            if (helper.hasMoreThanTwoWords(attribute.displayKey)) {
                integerValueInput.hint = context.getString(R.string.userprofile_type_response)
            } else {
                integerValueInput.hint =
                    context.getString(R.string.userprofile_enter_hint) + " " + attribute.displayKey
            }

            // --------------------------------------------------------
            // Default prefilled value
            // --------------------------------------------------------
            integerValueInput.setText(values[bindingAdapterPosition] as? String)
            // A writable row takes its prefill only on its first bind, so an edit survives a
            // rebind.
            customTableData?.let {
                it.numericValue?.let { prefillNum ->
                    if (prefilledPositions.add(bindingAdapterPosition) || attribute.access != "READ_WRITE") {
                        val prefillText =
                            prefillNum.toDouble().toBigDecimal().stripTrailingZeros().toPlainString()
                        integerValueInput.setText(prefillText)
                        values[bindingAdapterPosition] = prefillText
                    }
                }
            }

            // --------------------------------------------------------
            // Permission check
            // --------------------------------------------------------
            if (attribute.access == "READ_WRITE") {
                integerValueInput.isEnabled = true
                integerValueInput.alpha = 1f

                // ON TEXT CHANGE LISTENER
                integerValueInput.onAfterTextChange { number ->
                    values[bindingAdapterPosition] = number?.toString().orEmpty()
                }
            } else {
                // Read-only: the field is disabled and dimmed and shows the prefill text, while
                // the slot holds "". The next bind reapplies the prefill for the same reason as in
                // bindString.
                integerValueInput.isEnabled = false
                integerValueInput.alpha = 0.4f
                values[bindingAdapterPosition] = ""
            }
        }

        /**
         * Date-only row. dateTimecalendar is created on each bind and seeded from the slot or the
         * prefill. It is shared with the picker listener, which writes the picked date back to the
         * field and to the slot as epoch milliseconds.
         */
        private fun bindDate(
            attribute: Attribute,
            context: Context,
            dateValueInput: EditText,
            customTableData: CustomTableData?
        ) {

            itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility = View.VISIBLE
            // The date section is shared with DATE_TIME rows, so the time field a previous row may
            // have shown must be hidden here.
            itemView.findViewById<TextInputLayout>(R.id.time_type_view).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_date_title_key).text =
                attribute.displayKey


            if (helper.hasMoreThanTwoWords(attribute.displayKey)) {
                dateValueInput.hint = context.getString(R.string.okr_filter_select_date)
            } else {
                dateValueInput.hint =
                    context.getString(R.string.userprofile_select_hint) + " " + attribute.displayKey
            }

            //Default DateTime
            val dateTimecalendar = Calendar.getInstance()

            // The field and the calendar show the slot, so a recycled holder does not keep
            // another row's date.
            val slotMillis = (values[bindingAdapterPosition] as? String)?.toLongOrNull()
            // toLongOrNull turns an empty "" slot into null. The calendar then stays at the
            // current time and setText(null) clears the field. A slot such as "1700000000000"
            // seeds both the calendar and the field.
            slotMillis?.let { dateTimecalendar.timeInMillis = it }
            dateValueInput.setText(slotMillis?.let { helper.dateFormat.format(it) })
            //Prefilled
            // A writable row takes its prefill only on its first bind, so an edit survives a
            // rebind.
            customTableData?.dateValue?.let {
                if (prefilledPositions.add(bindingAdapterPosition) || attribute.access != "READ_WRITE") {
                    // dateValue is converted with toLong and formatted with helper.dateFormat. The
                    // slot then stores the calendar's millis as text.
                    val prefillValue = it.toLong()

                    dateValueInput.setText(helper.dateFormat.format(prefillValue))
                    dateTimecalendar.timeInMillis = prefillValue
                    values[bindingAdapterPosition] = dateTimecalendar.timeInMillis.toString()
                }
            }

            // Permission
            if (attribute.access == "READ_WRITE") {
                dateValueInput.isEnabled = true
                dateValueInput.alpha = 1f

                // Internal listeners
                fun showDatePicker() {
                    // Calendar.set(year, month, day) leaves hour, minute and second unchanged. The
                    // stored millis therefore keep the time of day from the slot, the prefill or
                    // the moment of binding. month is zero-based, as Calendar expects.
                    val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                        dateTimecalendar.set(year, month, day)
                        dateValueInput.setText(helper.dateFormat.format(dateTimecalendar.time))
                        values[bindingAdapterPosition] = dateTimecalendar.timeInMillis.toString()
                    }

                    // The block passed last empties the field and the slot, returning the row to
                    // having no answer.
                    val dialog = createDatePickerDialog(context, dateTimecalendar, listener) {
                        dateValueInput.text = null
                        values[bindingAdapterPosition] = ""
                    }
                    dialog?.show()
                }
                dateValueInput.setOnClickListener {
                    dateValueInput.clearFocus()
                    showDatePicker()
                }

            } else {
                // NO permission
                dateValueInput.isEnabled = false
                dateValueInput.alpha = 0.4f
                // As in bindString, a read-only field keeps showing the prefilled date while the
                // slot holds "".
                values[bindingAdapterPosition] = ""
            }
        }

        /**
         * Works like bindDate, but both fields render one millisecond value from one calendar. The
         * time picker changes only hour and minute, the date picker only year, month and day, and
         * each rewrites both fields and the slot. Example: with the calendar at 09:30 on some day,
         * picking 14:05 stores that same day at 14:05 and keeps the calendar's seconds.
         */
        private fun bindDateTime(
            attribute: Attribute,
            context: Context,
            dateValueInput: EditText,
            timeValueInput: EditText,
            customTableData: CustomTableData?
        ) {

            itemView.findViewById<ConstraintLayout>(R.id.layout_date_type).visibility = View.VISIBLE
            // Shows the time field, which a DATE row bound earlier in this holder may have hidden.
            itemView.findViewById<TextInputLayout>(R.id.time_type_view).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_date_title_key).text =
                attribute.displayKey


            if (helper.hasMoreThanTwoWords(attribute.displayKey)) {
                dateValueInput.hint = context.getString(R.string.okr_filter_select_date)
            } else {
                dateValueInput.hint =
                    context.getString(R.string.userprofile_select_hint) + " " + attribute.displayKey
            }

            timeValueInput.hint = context.getString(R.string.userprofile_select_time)

            //Default DateTime
            val dateTimecalendar = Calendar.getInstance()

            // The fields and the calendar show the slot, so a recycled holder does not keep
            // another row's date.
            val slotMillis = (values[bindingAdapterPosition] as? String)?.toLongOrNull()
            // An empty slot leaves both fields empty and the calendar at the current moment.
            slotMillis?.let { dateTimecalendar.timeInMillis = it }
            dateValueInput.setText(slotMillis?.let { helper.dateFormat.format(it) })
            timeValueInput.setText(slotMillis?.let { helper.timeFormat.format(it) })
            //Prefilled

            // A writable row takes its prefill only on its first bind, so an edit survives a
            // rebind.
            customTableData?.dateValue?.let {
                if (prefilledPositions.add(bindingAdapterPosition) || attribute.access != "READ_WRITE") {
                    val prefillValue = it.toLong()

                    dateValueInput.setText(helper.dateFormat.format(prefillValue))
                    timeValueInput.setText(helper.timeFormat.format(prefillValue))
                    dateTimecalendar.timeInMillis = prefillValue
                    values[bindingAdapterPosition] = dateTimecalendar.timeInMillis.toString()
                }
            }

            // Permission
            if (attribute.access == "READ_WRITE") {
                timeValueInput.isEnabled = true
                timeValueInput.alpha = 1f
                dateValueInput.isEnabled = true
                dateValueInput.alpha = 1f

                // Internal listeners
                fun showTimePicker() {
                    val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        dateTimecalendar.set(Calendar.HOUR_OF_DAY, hour)
                        dateTimecalendar.set(Calendar.MINUTE, minute)
                        val strTime = helper.timeFormat.format(dateTimecalendar.time)
                        timeValueInput.setText(strTime)
                        dateValueInput.setText(helper.dateFormat.format(dateTimecalendar.time))
                        values[bindingAdapterPosition] = dateTimecalendar.timeInMillis.toString()
                    }
                    createNativeTimePickerDialog(context, dateTimecalendar, listener)?.show()
                }

                fun showDatePicker() {
                    val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                        dateTimecalendar.set(year, month, day)
                        timeValueInput.setText(helper.timeFormat.format(dateTimecalendar.time))
                        dateValueInput.setText(helper.dateFormat.format(dateTimecalendar.time))
                        values[bindingAdapterPosition] = dateTimecalendar.timeInMillis.toString()
                    }

                    // Clearing empties both fields and the slot and moves the calendar's hour and
                    // minute to now, while its date stays as it was. A time pick made after
                    // clearing, without a date pick, therefore stores the old date with the new
                    // time.
                    val dialog = createDatePickerDialog(context, dateTimecalendar, listener) {
                        dateValueInput.text = null
                        timeValueInput.text = null
                        values[bindingAdapterPosition] = ""
                        // Reset time when date is cleared
                        val now = Calendar.getInstance()
                        dateTimecalendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY))
                        dateTimecalendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE))
                    }
                    dialog?.show()
                }
                timeValueInput.setOnClickListener {
                    timeValueInput.clearFocus()
                    showTimePicker()
                }
                dateValueInput.setOnClickListener {
                    dateValueInput.clearFocus()
                    showDatePicker()
                }

            } else {
                // Read-only: both fields are disabled and dimmed and keep any prefilled text,
                // while the slot is set to "".
                timeValueInput.isEnabled = false
                timeValueInput.alpha = 0.4f
                dateValueInput.isEnabled = false
                dateValueInput.alpha = 0.4f
                values[bindingAdapterPosition] = ""
            }
        }
    }
}
