package org.zentetra.seil0.projectlaogai.util

/**
 * Wrapper class for the list of courses
 * */
data class CoursesList(val courses: ArrayList<Course> = ArrayList())
