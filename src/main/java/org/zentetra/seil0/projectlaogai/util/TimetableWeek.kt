/*
 * Describes one week: two numbers, both zero by default, and six fresh TimetableDay entries.
 */
package org.zentetra.seil0.projectlaogai.util

data class TimetableWeek (
    val weekIndex: Int = 0,
    val weekNumberYear: Int = 0,
    val days: Array<TimetableDay> = Array(6) { TimetableDay() }
)
