package org.zentetra.seil0.projectlaogai.util

/**
 * Wrapper class for multiple meals
 * */
data class Meals(val meals: ArrayList<Meal>)
