package org.zentetra.seil0.projectlaogai.util

/**
 * Representation of the whole mensa menu
 * handles two weeks and the meta data
 * */
data class MensaMenu(
    val meta: MensaMeta = MensaMeta(),
    val currentWeek: MensaWeek = MensaWeek(),
    val nextWeek: MensaWeek = MensaWeek()
)
