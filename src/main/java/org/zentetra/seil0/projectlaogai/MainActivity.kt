/*
 * Sets up the main screen. On create it stores the theme's accent colour in Preferences, then
 * starts an IO coroutine that fills CacheController.coursesList from
 * TCoRAPIController.getCourseList. The add-subject button opens AddSubjectDialog and writes the
 * confirmed course and subject into textView_subject. The login button opens LoginDialog prefilled
 * with the credentials last confirmed, and new ones are kept only through its positiveButton
 * callback.
 */
package org.zentetra.seil0.projectlaogai

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.google.android.material.color.MaterialColors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.zentetra.seil0.projectlaogai.controller.TCoRAPIController
import org.zentetra.seil0.projectlaogai.controller.cache.CacheController
import org.zentetra.seil0.projectlaogai.controller.preferences.Preferences
import org.zentetra.seil0.projectlaogai.uicomponents.dialogs.AddSubjectDialog
import org.zentetra.seil0.projectlaogai.uicomponents.dialogs.LoginDialog

/**
 * MainActivity
 *
 * Fills the course cache and opens the dialogs to add a subject and to log in.
 */

class MainActivity : Activity() {

    /**
     * These hold the credentials last confirmed in LoginDialog and start empty. onCreate never
     * reads savedInstanceState, so they are lost when the activity is recreated.
     */
    private var email = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Preferences.cColorAccent = MaterialColors.getColor(this, R.attr.colorAccent, "colorAccent")

        // the course list is loaded from the network, so not on the UI thread
        GlobalScope.launch(Dispatchers.IO) {
            // Until this assignment lands, readers of CacheController.coursesList see the list it
            // started with.
            CacheController.coursesList = TCoRAPIController.getCourseList().courses
        }

        findViewById<Button>(R.id.button_addSubject).setOnClickListener {
            AddSubjectDialog(this).positiveButton {
                // For example, course "AI 1" with subject "Physik" shows as "AI 1: Physik".
                findViewById<TextView>(R.id.textView_subject).text = "${it.selectedCourse}: ${it.selectedSubject}"
            }.show()
        }

        findViewById<Button>(R.id.button_login).setOnClickListener {
            LoginDialog(this).positiveButton {
                email = it.email
                password = it.password
            }.show {
                // This runs before the dialog shows, so the fields open with the last confirmed
                // values, or empty on the first open.
                it.email = email
                it.password = password
            }
        }
    }

}
