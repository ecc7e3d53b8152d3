/*
 * Keeps process-wide settings in a companion object, which start from their defaults in each
 * process.
 */
package org.zentetra.seil0.projectlaogai.controller.preferences

import android.graphics.Color

class Preferences {

    companion object {

        // the accent colour of the dialogs' buttons; MainActivity takes it from the app's theme
        var cColorAccent = Color.BLACK

    }

}
