package org.zentetra.seil0.projectlaogai.hsoparser

/**
 * Wrapper class for multiple meals
 * */
data class Meals(val meals: ArrayList<Meal>)
