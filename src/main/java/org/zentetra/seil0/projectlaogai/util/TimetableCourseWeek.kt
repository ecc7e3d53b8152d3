/*
 * Bundles a fixed meta value with a replaceable TimetableWeek; both start from defaults.
 */
package org.zentetra.seil0.projectlaogai.util

data class TimetableCourseWeek (
    val meta: TimetableCourseMeta = TimetableCourseMeta(),
    var timetable: TimetableWeek = TimetableWeek()
)
