/*
 * Keeps the course list as one process-wide value in a companion object, set by MainActivity.
 */
package org.zentetra.seil0.projectlaogai.controller.cache

import org.zentetra.seil0.projectlaogai.util.Course

class CacheController {

    companion object {

        // the courses of the last /courseList answer, filled when the app starts
        var coursesList = ArrayList<Course>()

    }

}
