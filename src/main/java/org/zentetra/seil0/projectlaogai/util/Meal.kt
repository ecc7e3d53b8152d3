package org.zentetra.seil0.projectlaogai.util

/**
 * A single meal
 * */
data class Meal(
        val day: String,
        val heading: String,
        val parts: ArrayList<String>,
        val additives: String
)
