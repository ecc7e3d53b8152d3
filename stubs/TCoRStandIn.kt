// A stand-in for the TCoR web API, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the calls of TCoRAPIController from the data its starter gives it.
package org.zentetra.seil0.projectlaogai

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.zentetra.seil0.projectlaogai.util.Course
import org.zentetra.seil0.projectlaogai.util.CoursesList
import org.zentetra.seil0.projectlaogai.util.MensaMenu
import org.zentetra.seil0.projectlaogai.util.TimetableCourseMeta
import org.zentetra.seil0.projectlaogai.util.TimetableCourseWeek
import org.zentetra.seil0.projectlaogai.util.TimetableWeek

/**
 * timetables holds each course's weeks by course name; week N is the list's N-th element.
 */
class TCoRStandIn(courses: List<Course>, mensaMenu: MensaMenu, private val timetables: Map<String, List<TimetableWeek>>) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        answer("/courseList") { CoursesList(ArrayList(courses)) }
        answer("/mensamenu") { mensaMenu }
        answer("/timetable") { query ->
            week(query)?.let { TimetableCourseWeek(TimetableCourseMeta(courseName = query.getValue("course"),
                weekIndex = it.weekIndex, weekNumberYear = it.weekNumberYear), it) }
        }
        answer("/subjectList") { query -> week(query)?.let { lessons(it).map { it.lessonSubject }.distinct() } }
        answer("/lessons") { query -> week(query)?.let { lessons(it).filter { it.lessonSubject == query["subject"] } } }
        server.start()
    }

    fun stop() = server.stop(0)

    // the asked course's week N, carrying N as its weekIndex; null for an unknown course or week
    private fun week(query: Map<String, String>): TimetableWeek? {
        val index = query["week"]?.toIntOrNull() ?: return null
        return timetables[query["course"]]?.getOrNull(index)?.let { TimetableWeek(index, it.weekNumberYear, it.days) }
    }

    private fun lessons(week: TimetableWeek) = week.days.flatMap { day -> day.timeslots.flatMap { it } }

    // answers with the JSON of what body gives for the decoded query, or 404 where it gives null
    private fun answer(path: String, body: (Map<String, String>) -> Any?) = server.createContext(path) { exchange: HttpExchange ->
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val json = body(query)?.let { Gson().toJson(it).toByteArray() }
        exchange.sendResponseHeaders(if (json == null) 404 else 200, json?.size?.toLong() ?: -1)
        json?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
}
