/*
 * Checks each FieldBuilder kind against one parent layout and the options North, South and East.
 * It covers validity before and after input, the value each kind returns, and how preselected
 * values show.
 */
package com.ixrato.fieldbuilder

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FieldBuilderTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.ixrato.kalliope.R.style.AppTheme)
    private val parent = LinearLayout(context)
    private val options = listOf("North", "South", "East")

    /**
     * Every field uses id 7 and joins parent, so tags and child counts can be checked; JUnit gives
     * each test a new parent.
     */
    private fun field(type: String?, preselected: List<String>? = null) =
        FieldBuilder.create(context, parent, 7, type, "Title", options, preselected)

    @Test
    fun eachKindIsValidOnlyWhenFilledAndGivesItsValue() {
        val fields = listOf("INPUT", "SWITCH", "SELECT", "OPTION").map { field(it)!! }
        // Unfilled, only the switch counts as valid.
        assertEquals(listOf(false, true, false, false), fields.map { FieldBuilder.hasValidData(it) })
        // HIDDEN gives null and adds no view, leaving four children.
        assertNull(field("HIDDEN"))
        assertEquals(4, parent.childCount)
        assertEquals(listOf(7, 7, 7, 7), fields.map { it.tag })

        val (input, switch, select, option) = fields
        input.findViewById<EditText>(R.id.edit).setText("Ana")
        switch.findViewById<View>(R.id.kswitch).performClick()
        // Position 0 is the placeholder, so position 2 is South.
        select.findViewById<Spinner>(R.id.spinner).setSelection(2)
        val list = option.findViewById<LinearLayout>(R.id.optionsContainer)
        // Clicked East then North, yet read back in option order.
        list.getChildAt(2).performClick()
        list.getChildAt(0).performClick()
        assertEquals(listOf(true, true, true, true), fields.map { FieldBuilder.hasValidData(it) })
        // The paired flag is true only for INPUT here; one click turns the switch to South.
        assertEquals(listOf(
            listOf("Ana") to true, listOf("South") to false, listOf("South") to false, listOf("North", "East") to false
        ), fields.map { FieldBuilder.getValue(it) })
    }

    @Test
    fun preselectedValuesAreShown() {
        // INPUT shows only the first preselected value and the single-choice kinds take South,
        // while OPTION shows both.
        val fields = listOf("INPUT", "SWITCH", "SELECT", "OPTION").map { field(it, listOf("South", "East")) }
        assertEquals(listOf(listOf("South"), listOf("South"), listOf("South"), listOf("South", "East")),
            fields.map { FieldBuilder.getValue(it!!).first })
    }
}
