package org.zentetra.seil0.projectlaogai.hsoparser

/**
 * Courses wrapper class
 * */
data class Course(val courseLink: String, val courseName: String)
