package org.zentetra.seil0.projectlaogai.util

/**
 * Representation of a lesson
 * */
data class Lesson(
        val lessonSubject: String,
        val lessonTeacher: String,
        val lessonRoom: String,
        val lessonRemark: String
)
