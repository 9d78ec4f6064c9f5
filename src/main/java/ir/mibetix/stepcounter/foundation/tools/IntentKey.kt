/*
 * Holds four distinct constant string keys for notification and icon entries.
 */
package ir.mibetix.stepcounter.foundation.tools

/**
 * Being internal, these keys are visible only inside this module.
 */
internal object IntentKey {
    const val SERVICE_START_NOTIFICATION = "serviceStartNotification"
    const val SERVICE_COUNTER_NOTIFICATION = "serviceCounterNotification"
    const val START_NOTIFICATION_ICON = "startNotificationIcon"
    const val COUNTING_NOTIFICATION_ICON = "countingNotificationIcon"
}
