package org.zentetra.seil0.projectlaogai.hsoparser

/**
 * Six days, each starting with six empty slot lists.
 */
data class TimetableWeek (
    val days: Array<TimetableDay> = Array(6) { TimetableDay() }
)
