package app.messaging

import android.app.Activity

/**
 * Serves the messaging host API for the activity it is handed, if any.
 */
class MessagingHandler : MessagingHostApi {
    var activity: Activity? = null
        private set

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }
}
