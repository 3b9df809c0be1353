/*
 * Builds an editable form from a list of custom field definitions, pre-filled from the current
 * user's stored custom values, and later copies what was entered back into those same definitions.
 * bindData caches the definitions and the user's values, clears the layout and adds one row per
 * editable field. Each row is tagged with the hash code of its field id, and every later lookup
 * finds the row by that tag. A date row opens a picker whose result returns through one shared
 * listener keyed by the same hash. getCustomAttributeFields reads the rows that bindData added.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.dialogs.DatePickerFragment
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.models.CustomUserDetails
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.belvelor.common.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class CustomAttributeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * These are the input type names compared with field.inputType; a field whose type matches
     * none of them gets no row and is left out of getCustomAttributeFields.
     */
    companion object {
        const val TEXT = "TEXT"
        const val SELECT = "SELECT"
        const val DATE = "DATE"
        const val NUMBER = "NUMBER"
        const val MOBILE = "MOBILE"
        const val EMAIL = "EMAIL"
    }

    /**
     * Holds the user's stored custom values, reloaded on every bindData; getValueFromUser searches
     * it.
     */
    private var customUserDetailsList: List<CustomUserDetails>? = null
    /**
     * Holds the definitions from the last bind; the date listener scans them to map a picker's
     * request code back to its field.
     */
    private var spotFields: List<CustomFieldDetails>? = null
    /**
     * One listener serves every date picker; the request code is a field id's hash, and
     * setSelectedDate runs for each definition whose id hashes to it.
     */
    private val onDateSelectListener =
        DatePickerFragment.OnDateSelectListener { requestCode, _, year, month, date ->
            if (!ObjectHelper.isEmpty(spotFields)) {
                for (customFieldDetails in spotFields!!) {
                    if (customFieldDetails.id.hashCode() == requestCode) {
                        setSelectedDate(customFieldDetails, year, month, date)
                    }
                }
            }
        }

    fun bindData(fields: List<CustomFieldDetails>) {
        customUserDetailsList =
            UserRepository.instance?.userInfo?.customUserDetailsList
        spotFields = fields
        // Clearing first keeps one row, and so one tag, per field when bindData is called again.
        removeAllViews()
        addRow(fields)
    }

    fun unbindData() {
        removeAllViews()
    }

    /**
     * Rows are added in two passes, required fields first and optional ones after, each in list
     * order; read-only fields never get a row. Example: [A optional, B required, C read-only]
     * gives rows B then A.
     */
    private fun addRow(fields: List<CustomFieldDetails>) {
        // first inflate mandatory fields
        for (customFieldDetails in fields) {
            if (!customFieldDetails.isReadOnly && customFieldDetails.isRequired) {
                inflateFieldView(customFieldDetails)
            }
        }

        // next inflate non mandatory fields
        for (customFieldDetails in fields) {
            if (!customFieldDetails.isReadOnly && !customFieldDetails.isRequired) {
                inflateFieldView(customFieldDetails)
            }
        }
    }

    /**
     * DATE, NUMBER, MOBILE and EMAIL share the text layout and differ only through setInputType
     * and the date handling in inflateTextField.
     */
    private fun inflateFieldView(field: CustomFieldDetails) {
        if (ObjectHelper.isExactlySame(field.inputType, TEXT)
        ) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(
                field.inputType, SELECT
            )
        ) {
            inflateSelectField(field)
        } else if (ObjectHelper.isExactlySame(
                field.inputType, DATE
            )
        ) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(
                field.inputType, NUMBER
            )
        ) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(
                field.inputType, MOBILE
            )
        ) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(
                field.inputType, EMAIL
            )
        ) {
            inflateTextField(field)
        }
    }

    private fun inflateTextField(field: CustomFieldDetails) {
        val fieldView = LayoutInflater.from(context).inflate(
            R.layout.layout_custom_attribute_text, this, false
        )
        // findViewWithTag compares tags with equals, so the boxed Int set here matches the hash
        // passed to getChildByTag later.
        fieldView.tag = field.id.hashCode()
        val textInputLayout: SCTextInputLayout = fieldView.findViewById(R.id.til_input)
        val editText: SCTextInputEditText = fieldView.findViewById(R.id.et_input)
        if (field.isRequired) {
            textInputLayout.hint = field.fieldName + " *"
        } else {
            textInputLayout.hint = field.fieldName
        }
        // The stored user value wins, then the field default, then an empty string;
        // getValueFromUser returns "" on no match, so an unmatched field falls through to its
        // default.
        var inputValue: String? = getValueFromUser(field.id)
        inputValue = if (!ObjectHelper.isEmpty(inputValue)) {
            inputValue
        } else if (!ObjectHelper.isEmpty(field.defaultValue)) {
            field.defaultValue
        } else {
            ""
        }
        editText.setText(inputValue)
        if (!ObjectHelper.isEmpty(field.placeholder)) {
            // The listener is set only when a placeholder exists. On focus, a required field
            // re-applies its asterisked hint, while an optional field shows the placeholder as the
            // edit text hint. Losing focus clears that hint.
            editText.onFocusChangeListener = OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    if (field.isRequired) {
                        textInputLayout.hint = field.fieldName + " *"
                    } else {
                        editText.hint = field.placeholder
                    }
                    DisplayUtils.getInstance()?.showKeyboard(editText)
                } else {
                    editText.hint = ""
                }
            }
        }
        // set the theme's primary color for the textInput Layout
        ColoriseUtil.setTextInputLayoutColor(
            textInputLayout,
            AppTheme.getInstance(textInputLayout.context).primaryColor
        )

        // set font color
        ColoriseUtil.coloriseText(
            editText,
            AppTheme.getInstance(editText.context).darkTextColor
        )
        // This runs after setText; the keyboard type changes, but the pre-filled text stays.
        setInputType(editText, field.inputType)
        if (ObjectHelper.isExactlySame(
                field.inputType, DATE
            )
        ) {
            // add clear icon to date type input
            val clearIcon: ImageView = fieldView.findViewById(R.id.iv_clear)
            ColoriseUtil.coloriseImageView(
                clearIcon, AppTheme.getInstance(clearIcon.context).greyTextColor
            )
            clearIcon.setOnClickListener { _: View? ->
                editText.setText("")
                // Clearing empties both the shown text and the value that getCustomAttributeFields
                // returns for DATE fields.
                field.selectedValue = null
            }
            // The raw value is turned into "MMM dd, yyyy" display text, which replaces the text
            // set above.
            editText.setText(
                DateTimeUtils.getInstance()?.parseDate(
                    inputValue!!,
                    "MMM dd, yyyy"
                )
            )
            // The picker parses the field's text with the same "MMM dd, yyyy" pattern.
            customiseDateField(
                editText,
                field.id.hashCode(),
                editText.text.toString(),
            )
            // selectedValue keeps the raw value, not the display text, until a pick or a clear
            // replaces it.
            field.selectedValue = inputValue
            editText.addTextChangedListener(
                ClearTextWatcher(
                    clearIcon, textInputLayout
                )
            )
            // The watcher reacts only to later edits, so the clear icon's first visibility is set
            // here from the current text.
            if (ObjectHelper.isEmpty(ObjectHelper.getText(editText))) {
                clearIcon.visibility = GONE
            } else {
                clearIcon.visibility = VISIBLE
            }
        } else {
            // Non-date rows only clear the layout's error while the user types.
            editText.addTextChangedListener(
                ClearErrorTextWatcher(
                    textInputLayout
                )
            )
        }
        addView(fieldView)
    }

    /**
     * Keeps the parent's error clearing through the super call and also hides the clear icon
     * whenever the text becomes empty.
     */
    private inner class ClearTextWatcher(
        private val ivClear: ImageView,
        til: SCTextInputLayout,
    ) : ClearErrorTextWatcher(til) {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            if (ObjectHelper.isEmpty(s)) {
                ivClear.visibility = GONE
            } else {
                ivClear.visibility = VISIBLE
            }
        }
    }

    private fun inflateSelectField(field: CustomFieldDetails) {
        val fieldView = LayoutInflater.from(context).inflate(
            R.layout.layout_custom_attribute_select, this, false
        )
        fieldView.tag = field.id.hashCode()
        val spinner: MaterialSpinner = fieldView.findViewById(R.id.ms_input)
        spinner.setTextSize(16)
        val optionsSize = ObjectHelper.getSize(field.options)
        // Each slot is filled with an option value; requireNoNulls throws IllegalArgumentException
        // if any option value is null.
        val options = arrayOfNulls<String>(optionsSize)
        for (i in 0 until optionsSize) {
            options[i] = field.options!![i].value
        }
        spinner.setItems(options.requireNoNulls())
        if (field.isRequired) {
            spinner.hint = field.fieldName + " *"
        } else {
            spinner.hint = field.fieldName
        }
        spinner.setHintColor(AppTheme.getInstance(spinner.context).primaryColor)
        // The stored user value is preselected, else the field default; with neither, no item is
        // set as default.
        val inputValue = getValueFromUser(field.id)
        if (!ObjectHelper.isEmpty(inputValue)) {
            spinner.setDefaultItem(inputValue!!)
        } else if (!ObjectHelper.isEmpty(field.defaultValue)) {
            spinner.setDefaultItem(field.defaultValue)
        }
        addView(fieldView)
    }

    /**
     * Returns the value of the first stored entry whose fieldId matches, or "" when the list is
     * empty or nothing matches.
     */
    private fun getValueFromUser(fieldId: String?): String? {
        if (!ObjectHelper.isEmpty(customUserDetailsList)) {
            for (customFieldDetails in customUserDetailsList!!) {
                if (ObjectHelper.isExactlySame(
                        customFieldDetails.fieldId,
                        fieldId
                    )
                ) return customFieldDetails.fieldValue
            }
        }
        return ""
    }

    /**
     * The field cannot take focus, so a tap opens the picker instead of the keyboard. The picker
     * starts from the field's text at the time of the tap.
     */
    private fun customiseDateField(editText: EditText, requestCode: Int, textValue: String) {
        // With both focus flags off, a tap goes to the click listener instead of raising the
        // keyboard.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.setOnClickListener { view: View? ->
            DisplayUtils.getInstance()?.hideKeyboard(view)
            openDatePicker(requestCode, editText.text.toString())
        }
    }

    private fun setInputType(editText: EditText, inputType: String?) {
        if (ObjectHelper.isExactlySame(inputType, DATE)) {
            editText.inputType = InputType.TYPE_CLASS_DATETIME
        } else if (ObjectHelper.isExactlySame(inputType, NUMBER)) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        } else if (ObjectHelper.isExactlySame(inputType, MOBILE)) {
            editText.inputType = InputType.TYPE_CLASS_PHONE
        } else if (ObjectHelper.isExactlySame(inputType, EMAIL)) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    /**
     * Text is parsed as "MMM dd, yyyy" in the default locale, and empty text starts the picker at
     * today. If parse returns null, the year, month and day stay 0. The month is Calendar's
     * zero-based month, so March is passed as 2.
     */
    private fun openDatePicker(requestCode: Int, textValue: String) {
        var year = 0
        var month = 0
        var date = 0
        val calendar = Calendar.getInstance()
        if (ObjectHelper.isNotEmpty(textValue)) {
            val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            val startDate = sdf.parse(textValue)
            if (startDate != null) {
                calendar.time = startDate
                year = calendar[Calendar.YEAR]
                month = calendar[Calendar.MONTH]
                date = calendar[Calendar.DAY_OF_MONTH]
            }
        } else {
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            date = calendar[Calendar.DAY_OF_MONTH]
        }
        val datePickerFragment = DatePickerFragment.newInstance(
            date,
            month,
            year,
            0,
            System.currentTimeMillis()
        )
        // Registering the request code lets onDateSelectListener find the field this picker
        // belongs to.
        datePickerFragment.setListener(requestCode, onDateSelectListener)
        // The view's context must be an AppCompatActivity, or the cast throws ClassCastException.
        datePickerFragment.show(
            (context as AppCompatActivity).supportFragmentManager,
            "DatePickerFragment"
        )
    }

    private fun setSelectedDate(
        customFieldDetails: CustomFieldDetails,
        startYear: Int,
        startMonth: Int,
        startDate: Int
    ) {
        var textInputLayout: SCTextInputLayout? = null
        // If no row carries this tag, the layout and edit text stay null, and only selectedValue
        // is updated.
        val viewByTag = getChildByTag(customFieldDetails.id.hashCode())
        if (viewByTag != null) {
            textInputLayout = viewByTag.findViewById(R.id.til_input)
        }
        textInputLayout?.isErrorEnabled = false
        textInputLayout?.error = null
        var editText: EditText? = null
        val viewByTag2 = getChildByTag(customFieldDetails.id.hashCode())
        if (viewByTag2 != null) {
            editText = viewByTag2.findViewById(R.id.et_input)
        }
        val calendar = Calendar.getInstance()
        // This sets year, month (zero-based) and day with time 00:00:00; milliseconds keep the
        // current instant's value.
        calendar[startYear, startMonth, startDate, 0, 0] = 0
        // The same Date.toString text is formatted twice: as "MMM dd, yyyy" for display, and in
        // the pattern with a literal 'Z' for the stored value.
        editText?.setText(
            DateTimeUtils.getInstance()?.parseDate(
                calendar.time.toString(),
                "MMM dd, yyyy"
            )
        )
        customFieldDetails.selectedValue =
            DateTimeUtils.getInstance()?.parseDate(
                calendar.time.toString(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            )
    }

    /**
     * A null tag yields null; otherwise findViewWithTag searches this view and its descendants and
     * returns the first match.
     */
    fun getChildByTag(tag: Int?): ViewGroup? {
        return if (tag != null) {
            findViewWithTag<ViewGroup>(tag)
        } else null
    }

    /**
     * Read-only fields are skipped, and the result follows the input list's order, not row order.
     * The returned items are the same definition objects, with selectedValue filled in from the
     * rows.
     */
    fun getCustomAttributeFields(fields: List<CustomFieldDetails>): List<CustomFieldDetails> {
        val fieldsData: MutableList<CustomFieldDetails> = ArrayList()
        for (field in fields) {
            if (!field.isReadOnly) {
                if (ObjectHelper.isSame(field.inputType,
                        TEXT
                    )
                ) {
                    fieldsData.add(getTextFieldData(field))
                } else if (ObjectHelper.isSame(field.inputType,
                        SELECT
                    )
                ) {
                    fieldsData.add(getSelectFieldData(field))
                } else if (ObjectHelper.isSame(field.inputType,
                        DATE
                    )
                ) {
                    // A DATE field is added unchanged, since bind, pick or clear already set its
                    // selectedValue.
                    fieldsData.add(field)
                } else if (ObjectHelper.isSame(field.inputType,
                        NUMBER
                    )
                ) {
                    fieldsData.add(getTextFieldData(field))
                } else if (ObjectHelper.isSame(field.inputType,
                        MOBILE
                    )
                ) {
                    fieldsData.add(getTextFieldData(field))
                } else if (ObjectHelper.isSame(field.inputType,
                        EMAIL
                    )
                ) {
                    fieldsData.add(getTextFieldData(field))
                }
            }
        }
        return fieldsData
    }

    /**
     * Reads the row's edit text into selectedValue and returns the same object.
     */
    private fun getTextFieldData(field: CustomFieldDetails): CustomFieldDetails {
        val viewByTag = getChildByTag(field.id.hashCode())
        val editText: EditText? = viewByTag?.findViewById(R.id.et_input)
        val value = ObjectHelper.getText(editText)
        field.selectedValue = value
        return field
    }

    /**
     * The spinner's selected item is cast to String? and stored; with no row the spinner is null
     * and selectedValue becomes null.
     */
    private fun getSelectFieldData(field: CustomFieldDetails): CustomFieldDetails {
        val childByTag = getChildByTag(field.id.hashCode())
        val spinner: MaterialSpinner? = childByTag?.findViewById(R.id.ms_input)
        val value = spinner?.getSelectedItem() as String?
        field.selectedValue = value
        return field
    }
}
