/*
 * Builds form field views from a type string, adds each to a parent LinearLayout and later reads
 * them back. create picks one of four builders; each inflates a layout, sets the title, applies
 * the options and preselected values and adds the inflated view to the container. hasValidData and
 * getValue take the view that create returned and recognise its kind by its id, its class and
 * which child ids it contains. Both rely on the layouts and return values used by the builders.
 */
package com.ixrato.fieldbuilder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.ixrato.fieldbuilder.drawables.KalliopeForListDrawable
import com.ixrato.fieldbuilder.views.KalliopeSwitchView
import com.ixrato.fieldbuilder.views.OptionView

object FieldBuilder {

    /**
     * "SELECT" builds a Spinner and "OPTION" builds the option list; callers depend on these exact
     * strings.
     */
    private const val TEXT_FIELD = "INPUT"
    private const val SWITCH_FIELD = "SWITCH"
    private const val SELECT_FIELD = "SELECT"
    private const val OPTION_FIELD = "OPTION"

    /**
     * Returns null for a null fieldType or any string other than the four constants, and then adds
     * nothing to parent. For the other types the field is added to parent before it is returned.
     */
    fun create(
        context: Context,
        parent: LinearLayout,
        position: Int,
        fieldType: String?,
        name: String,
        options: List<String>,
        preselected: List<String>?
    ): View? {
        val fieldBuilt = when (fieldType) {
            TEXT_FIELD -> createEditText(context, parent, name, preselected)
            SWITCH_FIELD -> createSwitch(context, parent, name, options, preselected)
            SELECT_FIELD -> createSpinner(context, parent, name, options, preselected)
            OPTION_FIELD -> createSelect(context, parent, name, options, preselected)
            else -> null
        }
        // The tag goes on the returned view, so a caller can read position back from that view.
        // For switch, select and option fields this is an inner container, not the view added to
        // parent.
        fieldBuilt?.let {
            it.tag = position
        }
        return fieldBuilt
    }

    private fun createEditText(
        context: Context,
        container: LinearLayout,
        title: String,
        preselected: List<String>?
    ): View {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so the container supplies layout params but does not yet hold the
        // view; addView below attaches it.
        val field =  inflater.inflate(R.layout.edit_input_item, container, false)
        val titleTextView: TextView = field.findViewById(R.id.title)
        titleTextView.text = title
        val editTextValue: EditText? = field.findViewById(R.id.edit)
        // Only the first preselected entry is used. A null or empty list leaves the text as the
        // layout defines it.
        if (editTextValue?.text != null && !preselected.isNullOrEmpty()) {
            editTextValue.setText(preselected[0])
        }
        container.addView(field)
        return field
    }

    private fun createSwitch(
        context: Context,
        container: LinearLayout,
        title: String,
        options: List<String>,
        preselected: List<String>?
    ): View {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val field =  inflater.inflate(R.layout.switch_hint, container, false)
        val switchContainer: LinearLayout = field.findViewById(R.id.switchParent)
        val titleTextView: TextView = field.findViewById(R.id.hintSwitch)
        titleTextView.text = title

        val switchView: KalliopeSwitchView = field.findViewById(R.id.kswitch)
        // Entries 0 and 1 become the two states, so options needs at least two entries or indexing
        // throws. Any further entries are ignored.
        switchView.setStates(options[0], options[1])
        if (!preselected.isNullOrEmpty()) {
            switchView.setSelected(preselected[0])
        }
        container.addView(field)
        // Returns the inner switchParent LinearLayout rather than the inflated root. hasValidData
        // tells it apart by its class and the kswitch child.
        return switchContainer
    }

    private fun createSpinner(
        context: Context,
        container: LinearLayout,
        title: String,
        options: List<String>,
        preselected: List<String>?
    ): View {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val field =  inflater.inflate(R.layout.spinner_hint, container, false)
        val spinnerContainer: ConstraintLayout = field.findViewById(R.id.spinnerParent)
        val titleTextView: TextView = field.findViewById(R.id.hintSpinner)
        titleTextView.text = title

        val spinnerView: Spinner = field.findViewById(R.id.spinner)

        // Placeholder entry at position 0; a real choice has a position above 0
        val spinnerArrayList: MutableList<String> = ArrayList(options)
        // For options ["A", "B"] the adapter holds [placeholder, "A", "B"], so "A" sits at
        // position 1.
        spinnerArrayList.add(0, context.getString(R.string.select_an_option))

        val adapterSpinner = ArrayAdapter<String>(
            context,
            R.layout.simple_spinner_item,
            spinnerArrayList.toTypedArray()
        )
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerView.adapter = adapterSpinner
        if (!preselected.isNullOrEmpty()) {
            // ArrayAdapter.getPosition compares with equals and gives -1 when preselected[0] is
            // not among the entries.
            spinnerView.setSelection(adapterSpinner.getPosition(preselected[0]))
        }
        container.addView(field)
        // Returns the ConstraintLayout container. hasValidData identifies the spinner field by
        // this class.
        return spinnerContainer
    }

    private fun createSelect(
        context: Context,
        container: LinearLayout,
        title: String,
        options: List<String>,
        preselected: List<String>?
    ): View {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val field =  inflater.inflate(R.layout.selector_hint, container, false)
        val selectorContainer = field.findViewById<LinearLayout>(R.id.selectParent)
        val titleTextView = field.findViewById<TextView>(R.id.hintSelect)
        titleTextView.text = title

        val optionsContainer: LinearLayout = field.findViewById(R.id.optionsContainer)
        ViewCompat.setBackground(
            optionsContainer,
            KalliopeForListDrawable(Color.BLACK)
        )

        options.forEachIndexed { index, option ->
            val optionView = OptionView(context)
            optionView.text = option
            optionsContainer.addView(optionView)
            // With three options the types are TOP, MIDDLE, BOTTOM. With a single option, index 0
            // matches first, so it gets TOP only.
            when (index) {
                0 -> optionView.setType(OptionView.Type.TOP)
                options.size -1 -> optionView.setType(OptionView.Type.BOTTOM)
                else -> optionView.setType(OptionView.Type.MIDDLE)
            }
            // Matching is by string. Several preselected values can select several options, and
            // repeated option strings are all selected.
            if (preselected?.contains(option) == true) {
                optionView.setSelected(true)
            }
        }
        container.addView(field)
        return selectorContainer
    }

    /**
     * The checks run in order and the first match decides. Text needs a non-empty string, and
     * whitespace counts as content. A switch is always valid. A spinner needs a position above the
     * placeholder. An option list needs at least one selected child. Any other view gives false.
     */
    fun hasValidData(view: View): Boolean {
        when (view.id) {
            R.id.editField -> {
                val editTextValue: EditText = view.findViewById(R.id.edit)
                return !TextUtils.isEmpty(editTextValue.text.toString())
            }
            else -> {
                // The switch test comes before the option list test because both fields return a
                // LinearLayout.
                if (view is LinearLayout &&
                    view.findViewById<KalliopeSwitchView>(R.id.kswitch) != null
                ) {
                    return true
                } else if (view is ConstraintLayout &&
                    view.findViewById<Spinner>(R.id.spinner) != null
                ) {
                    val spinner: Spinner = view.findViewById(R.id.spinner)
                    return spinner.selectedItemPosition > 0
                } else if (view is LinearLayout &&
                    view.findViewById<LinearLayout>(R.id.optionsContainer) != null
                ) {
                    val optionsContainer: LinearLayout =
                        view.findViewById(R.id.optionsContainer)

                    for (position in 0 until optionsContainer.childCount) {
                        // The cast expects every child of optionsContainer to be an OptionView, as
                        // createSelect builds it. Any other child throws ClassCastException.
                        val optionView: OptionView =
                            optionsContainer.getChildAt(position) as OptionView
                        if (optionView.isSelected) {
                            return true
                        }
                    }
                }
                return false
            }
        }
    }

    /**
     * Returns the values and whether the view is a text field. Text, switch and spinner fields
     * give one entry each. An option list gives one entry per selected child in child order, which
     * may be none. Any other view gives an empty list and false.
     */
    fun getValue(view: View): Pair<List<String>, Boolean> {
        var isTextInput = false
        val fieldValue = mutableListOf<String>()
        // The first matching branch wins. isTextInput is true only for the text field.
        when {
            // View.findViewById also matches the view itself, so this finds a text field whose
            // root carries the editField id.
            view.findViewById<View>(R.id.editField) != null -> {
                val editTextValue: EditText = view.findViewById(R.id.edit)
                // The text may be empty, since getValue does not check validity; call hasValidData
                // for that.
                fieldValue.add(editTextValue.text.toString())
                isTextInput = true
            }
            view.findViewById<KalliopeSwitchView>(R.id.kswitch) != null -> {
                val switchView: KalliopeSwitchView = view.findViewById(R.id.kswitch)
                fieldValue.add(switchView.getSelected())
            }
            view.findViewById<Spinner>(R.id.spinner) != null -> {
                val spinnerView: Spinner = view.findViewById(R.id.spinner)
                // When nothing has been chosen, this is the placeholder text added at position 0.
                fieldValue.add(spinnerView.selectedItem as String)
            }
            view.findViewById<LinearLayout>(R.id.optionsContainer) != null -> {
                val optionsContainer: LinearLayout =
                    view.findViewById(R.id.optionsContainer)
                for (position in 0 until optionsContainer.childCount) {
                    val optionView: OptionView =
                        optionsContainer.getChildAt(position) as OptionView
                    if (optionView.isSelected) {
                        fieldValue.add(optionView.text.toString())
                    }
                }
            }
        }
        return fieldValue to isTextInput
    }

}
