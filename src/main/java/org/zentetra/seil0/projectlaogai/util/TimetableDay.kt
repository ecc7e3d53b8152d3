/*
 * Holds one day as six timeslots, each a growable list of Lesson entries.
 */
package org.zentetra.seil0.projectlaogai.util

data class TimetableDay(
    val timeslots: Array<ArrayList<Lesson>> = Array(6) { ArrayList<Lesson>() }
)
