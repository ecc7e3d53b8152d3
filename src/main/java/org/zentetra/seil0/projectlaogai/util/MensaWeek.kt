package org.zentetra.seil0.projectlaogai.util

/**
 * Representation of a mensa week
 * */
data class MensaWeek(
        val days: Array<Meals> = Array(7){Meals(ArrayList())}
)
