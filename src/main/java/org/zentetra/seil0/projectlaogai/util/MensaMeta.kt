package org.zentetra.seil0.projectlaogai.util

/**
 * Meta data from the mensa menu
 * */
data class MensaMeta(
    val updateTime: Long = 0,
    val mensaName: String = ""
)
