/*
 * Builds a bottom-sheet dialog in which the user picks a course and then one of that course's
 * subjects from two spinners. The course spinner is filled once, at construction, from the cached
 * course list. Choosing a course fetches that course's subjects in a coroutine on the main thread
 * and swaps them into the subject spinner's adapter. The choices are kept in selectedCourse and
 * selectedSubject, which the callback given to positiveButton reads from the dialog passed to it.
 */
package org.zentetra.seil0.projectlaogai.uicomponents.dialogs

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.setPeekHeight
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.IOException
import java.util.stream.Collectors

import org.zentetra.seil0.projectlaogai.R
import org.zentetra.seil0.projectlaogai.controller.TCoRAPIController
import org.zentetra.seil0.projectlaogai.controller.cache.CacheController
import org.zentetra.seil0.projectlaogai.controller.preferences.Preferences
import org.zentetra.seil0.projectlaogai.util.Course

/**
 * AddSubjectDialog.kt
 *
 * A MaterialDialog to add a new subject. This will get the list of courses
 * and a list of the subjects of the selected course.
 */

class AddSubjectDialog(val context: Context) {

    private val dialog = MaterialDialog(context, BottomSheet())

    private val subjectsList = arrayListOf<String>()
    /**
     * Built while the properties are initialized, before the init block runs, as a new list of
     * names in the order of CacheController.coursesList, so later changes to the cache do not
     * reach this dialog.
     */
    private val courseNamesList = getCourseNames()

    private val spinnerCourses: Spinner
    private val spinnerSubjects: Spinner

    /**
     * Both stay empty until a spinner reports a selection, so the positive callback can see empty
     * strings.
     */
    var selectedCourse: String = ""  // coursename
    var selectedSubject: String = "" // fullsubjectname

    init {
        with(dialog) {
            title(R.string.add_lesson)
            message(R.string.add_lesson_desc)
            customView(R.layout.dialog_add_lesson)
            positiveButton(R.string.add)
            negativeButton(R.string.cancel)
            setPeekHeight(900)
        }

        // The spinners can only be looked up after customView has inflated the layout in the block
        // above.
        spinnerCourses = dialog.getCustomView().findViewById(R.id.spinner_Courses)
        spinnerSubjects = dialog.getCustomView().findViewById(R.id.spinner_Lessons)

        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(Preferences.cColorAccent)
        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(Preferences.cColorAccent)

        initSpinners()
    }

    /**
     * The callback gets this dialog so that it can read the current selection, and returning this
     * lets the setup calls be chained before show.
     */
    fun positiveButton(func: (AddSubjectDialog) -> Unit) : AddSubjectDialog {
        dialog.positiveButton { func(this) }
        return this
    }

    fun show() {
        dialog.show()
    }

    private fun initSpinners() {
        setArrayAdapter(spinnerCourses, courseNamesList)
        // The returned adapter wraps subjectsList, which starts empty, and is kept so that the
        // coroutine below can replace its contents.
        val lessonsAdapter = setArrayAdapter(spinnerSubjects, subjectsList)

        spinnerCourses.setSelection(0, false)
        spinnerCourses.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                selectedCourse = parent.getItemAtPosition(position).toString()

                // Waits for the subject list of the chosen course without blocking the UI thread.
                // A failed download gives an empty list; the answer for a course that is no longer
                // selected is dropped.
                GlobalScope.launch(Dispatchers.Main) {
                    val newSubjectsList = try {
                        // await suspends only this coroutine, and an IOException it throws is
                        // caught below.
                        TCoRAPIController.getSubjectListAsync(parent.getItemAtPosition(position).toString(), 0).await()
                    } catch (e: IOException) {
                        arrayListOf<String>()
                    }
                    // For example, if the user picks course A and then course B, and A's list
                    // arrives after B was chosen, selectedCourse is B and A's list is ignored.
                    if (selectedCourse != parent.getItemAtPosition(position).toString()) return@launch

                    lessonsAdapter.clear()
                    lessonsAdapter.addAll(newSubjectsList)
                    lessonsAdapter.notifyDataSetChanged()
                    // The subject spinner keeps its position and reports no new selection, so the
                    // subject is read from the new list.
                    selectedSubject = newSubjectsList.getOrElse(spinnerSubjects.selectedItemPosition) { "" }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                /* nothing to do here */
            }
        }

        spinnerSubjects.setSelection(0, false)
        spinnerSubjects.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                selectedSubject = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                /* nothing to do here */
            }
        }
    }

    /**
     * The adapter is returned so that a caller can change the list later, as initSpinners does for
     * subjects.
     */
    private fun setArrayAdapter(spinner: Spinner, list: List<String>) :  ArrayAdapter<String> {
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        return adapter
    }

    private fun getCourseNames(): List<String> {

        // Collectors.toList() is only available on api 24 and up
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches give a new list with one course name for each cached course, in the
            // same order.
            CacheController.coursesList.stream().map { it.courseName }.collect(Collectors.toList())
        } else {
            val list = arrayListOf<String>()
            for (course: Course in CacheController.coursesList) {
                list.add(course.courseName)
            }
            list
        }
    }

}
