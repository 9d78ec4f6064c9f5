package ir.mibetix.stepcounter.foundation.tools

import android.util.Log

/**
 * Writes the library's log messages to Logcat.
 */
class LogManager {
    /**
     * Messages are written at debug level under one shared tag.
     */
    fun addLog(message: String) {
        Log.d(TAG, message)
    }

    companion object {
        private const val TAG = "StepCounterService"
    }
}
