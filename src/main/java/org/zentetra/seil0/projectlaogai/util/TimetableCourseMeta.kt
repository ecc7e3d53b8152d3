package org.zentetra.seil0.projectlaogai.util

/**
 * Meta data for the timetable
 * */
data class TimetableCourseMeta(
    val updateTime: Long = 0,
    val courseName: String = "",
    val weekIndex: Int = 0,
    val weekNumberYear: Int = 0,
    val link: String = ""
)
