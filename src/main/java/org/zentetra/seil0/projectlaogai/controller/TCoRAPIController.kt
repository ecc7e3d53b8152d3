/*
 * Fetches course lists, mensa menus, timetables, subject lists and lessons from the TCoR HTTP API
 * and turns each JSON body into the app's data classes with Gson. Every call builds its URL from
 * tcorBaseURL, so changing that field redirects all later requests. Course and subject names are
 * URL-encoded as UTF-8 query values, while week numbers are inserted as plain integers.
 * getSubjectListAsync hands back a Deferred the caller must await, while every other call blocks
 * its calling thread until the response is read.
 */
package org.zentetra.seil0.projectlaogai.controller

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.net.URL
import java.net.URLEncoder
import kotlin.io.readBytes
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.zentetra.seil0.projectlaogai.util.CoursesList
import org.zentetra.seil0.projectlaogai.util.Lesson
import org.zentetra.seil0.projectlaogai.util.MensaMenu
import org.zentetra.seil0.projectlaogai.util.TimetableCourseWeek
import org.zentetra.seil0.projectlaogai.util.TimetableWeek

class TCoRAPIController {

    companion object {

        // the address of the TCoR API, a setting so that a run can point it at another server
        var tcorBaseURL = "https://tcor.example"

        fun getCourseList(): CoursesList {
            val url = URL("$tcorBaseURL/courseList")
            val gson = Gson()

            // readBytes loads the whole response into memory, and the Kotlin String constructor
            // decodes it as UTF-8.
            return gson.fromJson(String(url.readBytes()), CoursesList().javaClass)
        }

        fun getMensaMenu(): MensaMenu {
            val url = URL("$tcorBaseURL/mensamenu")
            val gson = Gson()
            return gson.fromJson(String(url.readBytes()), MensaMenu().javaClass)
        }

        fun getTimetable(courseName: String, weekNumber: Int): TimetableWeek {
            val url = URL("$tcorBaseURL/timetable?course=${URLEncoder.encode(courseName, "UTF-8")}&week=$weekNumber")
            val gson = Gson()
            val timetableCourseWeek = gson.fromJson(String(url.readBytes()),
                TimetableCourseWeek().javaClass)
            // Builds the returned week from three fields of the parsed wrapper, its week index,
            // week number of the year and days.
            return TimetableWeek(timetableCourseWeek.meta.weekIndex, timetableCourseWeek.meta.weekNumberYear, timetableCourseWeek.timetable.days)
        }

        fun getSubjectListAsync(courseName: String, weekNumber: Int): Deferred<ArrayList<String>> {
            val url = URL("$tcorBaseURL/subjectList?course=${URLEncoder.encode(courseName, "UTF-8")}&week=$weekNumber")

            // The URL is built before the coroutine starts, and GlobalScope ties the request to no
            // caller lifecycle.
            return GlobalScope.async {
                val gson = Gson()
                // Gson gets only the raw ArrayList class, so element types follow the JSON values
                // rather than String.
                gson.fromJson(String(url.readBytes()), ArrayList<String>().javaClass)
            }
        }

        // blocks the caller until the lessons were loaded on the default dispatcher
        fun getLessons(courseName: String, subject: String, weekNumber: Int): ArrayList<Lesson> {
            val url = URL("$tcorBaseURL/lessons?course=${URLEncoder.encode(courseName, "UTF-8")}&subject=${URLEncoder.encode(subject, "UTF-8")}&week=$weekNumber")
            var returnVal = ArrayList<Lesson>()
            runBlocking {
                withContext(Dispatchers.Default) {
                    val gson = Gson()
                    // The TypeToken keeps the Lesson element type, and asJsonArray throws unless
                    // the body is a JSON array.
                    returnVal = gson.fromJson(JsonParser.parseString(String(url.readBytes()))
                        .asJsonArray, object : TypeToken<ArrayList<Lesson>>() {}.type)
                }
            }
            return returnVal
        }

    }

}
