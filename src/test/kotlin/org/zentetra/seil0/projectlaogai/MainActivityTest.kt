/*
 * Drives MainActivity under Robolectric against a local HTTP server from startStandIn, which also
 * points TCoRAPIController at that server. Each test builds a fresh activity after emptying the
 * course cache. It then opens a dialog through its button and takes it from ShadowDialog. It works
 * the dialog's spinners or text fields and presses its action buttons, idling the main looper
 * after each step so that posted work runs. Each check reads what MainActivity shows or keeps.
 */
package org.zentetra.seil0.projectlaogai

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zentetra.seil0.projectlaogai.controller.TCoRAPIController
import org.zentetra.seil0.projectlaogai.controller.cache.CacheController

/**
 * Runs the app against the stand-in: `mvn -B test -Dtest=MainActivityTest`.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Field initialisers run in declaration order, so tcorBaseURL already points at this server
     * when onCreate starts the course load.
     */
    private val standIn = startStandIn()
    private val activity = run {
        // The cache lives in a companion object and can carry over from an earlier test. Emptying
        // it first lets open tell when this activity's load has replaced it.
        CacheController.coursesList = ArrayList()
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = standIn.stop()

    /**
     * This runs the tasks queued on the main looper, so that clicks, dialog shows and callbacks
     * posted there take effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // waits for the start to fill the course cache, then opens the dialog behind the button
    private fun open(buttonId: Int): MaterialDialog {
        // This polls up to 500 times at 10 ms, about 5 seconds at most, and then clicks anyway.
        // Once the list is filled, the remaining rounds pass without sleeping.
        repeat(500) { if (CacheController.coursesList.isEmpty()) Thread.sleep(10) }
        activity.findViewById<Button>(buttonId).performClick()
        idle()
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private fun MaterialDialog.press(which: WhichButton) {
        getActionButton(which).performClick()
        idle()
    }

    /**
     * Lists the adapter's entries by position, so comparisons check both content and order.
     */
    private fun Spinner.items() = (0 until count).map { getItemAtPosition(it) }

    // waits for the subjects of the chosen course to arrive
    private fun Spinner.awaitItems(vararg expected: String) {
        // Uses the same 5-second poll, idling each round so that results posted to the main thread
        // reach the adapter. The final assert reports the last items seen, and calling it with no
        // arguments waits for an empty spinner.
        repeat(500) { idle(); if (items() != expected.toList()) Thread.sleep(10) }
        assertEquals(expected.toList(), items())
    }

    private fun Spinner.choose(position: Int) {
        // Idling afterwards lets any work the change posted to the main looper run before the next
        // step.
        setSelection(position, false)
        idle()
    }

    private fun addChosen(dialog: MaterialDialog): String {
        // The positive press runs MainActivity's callback, which writes textView_subject, so the
        // returned text is the confirmed choice.
        dialog.press(WhichButton.POSITIVE)
        return activity.findViewById<TextView>(R.id.textView_subject).text.toString()
    }

    @Test
    fun startFillsCourseCache() {
        // open already waits for the cache, so this checks that the course list parsed from the
        // server's JSON equals testCourses.
        open(R.id.button_login)
        assertEquals(testCourses, CacheController.coursesList)
    }

    @Test
    fun addSubjectHandsChoiceBack() {
        val dialog = open(R.id.button_addSubject)
        val courses = dialog.getCustomView().findViewById<Spinner>(R.id.spinner_Courses)
        val subjects = dialog.getCustomView().findViewById<Spinner>(R.id.spinner_Lessons)
        assertEquals(listOf("AI 1", "MK 2"), courses.items())
        // Position 1 is MK 2, whose only week holds Design 1 and Typografie 2.
        courses.choose(1)
        subjects.awaitItems("Design 1", "Typografie 2")
        subjects.choose(1)
        // back on the first course the subject spinner stays at its position, now on that course's subject
        courses.choose(0)
        subjects.awaitItems("Mathe 1", "Physik")
        // Position 1 of AI 1's subjects is Physik, so the text reads "AI 1: Physik".
        assertEquals("AI 1: Physik", addChosen(dialog))
    }

    @Test
    fun addSubjectWithServerErrorOffersNoSubject() {
        val dialog = open(R.id.button_addSubject)
        val courses = dialog.getCustomView().findViewById<Spinner>(R.id.spinner_Courses)
        val subjects = dialog.getCustomView().findViewById<Spinner>(R.id.spinner_Lessons)
        courses.choose(1)
        subjects.awaitItems("Design 1", "Typografie 2")
        // Later requests go to paths under /down, which match no context on the local server, so
        // they are answered with 404. startStandIn resets the URL for the next test.
        TCoRAPIController.tcorBaseURL = "${standIn.url}/down"
        courses.choose(0)
        subjects.awaitItems()
        // After the failed load, the subject part of the text is empty.
        assertEquals("AI 1: ", addChosen(dialog))
    }

    @Test
    fun loginKeepsSavedCredentials() {
        // Types the given credentials into a freshly opened login dialog and leaves it through the
        // given button.
        fun login(email: String, password: String, which: WhichButton) = open(R.id.button_login).apply {
            getCustomView().findViewById<EditText>(R.id.editText_email).setText(email)
            getCustomView().findViewById<EditText>(R.id.editText_password).setText(password)
            press(which)
        }
        login("anna@hs.example", "geheim", WhichButton.POSITIVE)
        // This is the negative press after typing other values, so the saved pair must stay
        // anna's.
        login("bob@hs.example", "falsch", WhichButton.NEGATIVE)
        val fields = open(R.id.button_login).getCustomView()
        // The third dialog shows the fields as prefilled by MainActivity's show block.
        assertEquals(listOf("anna@hs.example", "geheim"), listOf(R.id.editText_email, R.id.editText_password)
            .map { fields.findViewById<EditText>(it).text.toString() })
    }
}
