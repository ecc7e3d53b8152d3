/*
 * Checks TCoRAPIController's calls against a local HTTP server fed with the fixed data defined
 * here, which MainActivityTest shares. Each test instance starts its own server, which points
 * TCoRAPIController.tcorBaseURL at it, and stops it afterwards. Expected values come from the same
 * objects the server serves, so each assertion checks that a request and JSON parse give them
 * back.
 */
package org.zentetra.seil0.projectlaogai

import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.zentetra.seil0.projectlaogai.controller.TCoRAPIController
import org.zentetra.seil0.projectlaogai.util.Course
import org.zentetra.seil0.projectlaogai.util.Lesson
import org.zentetra.seil0.projectlaogai.util.Meal
import org.zentetra.seil0.projectlaogai.util.Meals
import org.zentetra.seil0.projectlaogai.util.MensaMenu
import org.zentetra.seil0.projectlaogai.util.MensaMeta
import org.zentetra.seil0.projectlaogai.util.MensaWeek
import org.zentetra.seil0.projectlaogai.util.TimetableDay
import org.zentetra.seil0.projectlaogai.util.TimetableWeek

/**
 * MainActivityTest also compares against this list, so its order is the order the course spinner
 * must show.
 */
val testCourses = listOf(Course("https://hs.example/ai1", "AI 1"), Course("https://hs.example/mk2", "MK 2"))
/**
 * In AI 1's first week mathe appears twice, the second copy only moved to room C 3. So the subject
 * Mathe 1 must come back once and its lessons twice.
 */
val mathe = Lesson("Mathe 1", "Prof. Gauss", "A 101", "")
val informatik = Lesson("Informatik 2", "Prof. Knuth", "D 4", "Labor")
val meals = arrayListOf(Meal("Mo", "Essen 1", arrayListOf("Nudeln", "Salat"), "1,3"), Meal("Mo", "Essen 2", arrayListOf("Reis"), ""))

// lesson i stands on day i in slot i
fun week(weekNumberYear: Int, vararg lessons: Lesson) = TimetableWeek(weekNumberYear = weekNumberYear,
    days = Array(6) { i -> TimetableDay().apply { lessons.getOrNull(i)?.let { timeslots[i].add(it) } } })

// starts the stand-in and points the app at it
fun startStandIn() = TCoRStandIn(testCourses, MensaMenu(MensaMeta(1, "Mensa Offenburg"), MensaWeek(Array(7) { Meals(meals) })),
    mapOf("AI 1" to listOf(week(42, mathe, Lesson("Physik", "Dr. Curie", "B 2", ""), mathe.copy(lessonRoom = "C 3")),
        week(43, informatik, mathe)),
        "MK 2" to listOf(week(42, Lesson("Design 1", "Prof. Rams", "E 5", ""), Lesson("Typografie 2", "Prof. Frutiger", "E 6", "")))))
    .also { TCoRAPIController.tcorBaseURL = it.url }

// runs on the Android host, as the app does
@RunWith(RobolectricTestRunner::class)
class TCoRAPIControllerTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server on a fresh port.
     */
    private val standIn = startStandIn()

    @After
    fun stop() = standIn.stop()

    @Test
    fun courseList() = assertEquals(testCourses, TCoRAPIController.getCourseList().courses)

    @Test
    fun mensaMenu() {
        val menu = TCoRAPIController.getMensaMenu()
        assertEquals("Mensa Offenburg", menu.meta.mensaName)
        // Every day of the week is built from the same meal list, so day 6, the last of seven,
        // carries it too.
        assertEquals(meals, menu.currentWeek.days[6].meals)
    }

    @Test
    fun timetable() {
        // Week index 1 is the second week in AI 1's list, year week 43, and the index comes back
        // as weekIndex 1.
        val timetable = TCoRAPIController.getTimetable("AI 1", 1)
        assertEquals(listOf(1, 43), listOf(timetable.weekIndex, timetable.weekNumberYear))
        // Converting the timeslots to lists compares the lessons element by element.
        assertEquals(week(43, informatik, mathe).days.map { it.timeslots.toList() }, timetable.days.map { it.timeslots.toList() })
    }

    @Test
    fun subjectList() = assertEquals(listOf("Mathe 1", "Physik"),
        runBlocking { TCoRAPIController.getSubjectListAsync("AI 1", 0).await() })

    @Test
    fun lessons() = assertEquals(listOf("A 101", "C 3"),
        TCoRAPIController.getLessons("AI 1", "Mathe 1", 0).map { it.lessonRoom })

    @Test
    fun unknownCourseFailsWhenAwaited() {
        // The server answers 404 for a course it doesn't know. The test expects the call itself
        // not to throw, and only the await to raise FileNotFoundException.
        val subjects = TCoRAPIController.getSubjectListAsync("XY 9", 0)
        assertThrows(FileNotFoundException::class.java) { runBlocking { subjects.await() } }
    }
}
