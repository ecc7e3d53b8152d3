package org.zentetra.seil0.projectlaogai.util

/**
 * Courses wrapper class
 * */
data class Course(val courseLink: String, val courseName: String)
