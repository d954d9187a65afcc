package ir.metrix

import android.content.Context
import app.component.SdkComponent
import messaging.MessagingManager
import network.NetworkCourier
import stamp.StampRegistry
import storage.CoreLifecycle
import storage.MetrixConfig
import storage.MetrixStorage
import storage.MoshiProvider
import store.MessageStore
import task.TaskScheduler

/**
 * The SDK's core, built from its parts for the app's Context, with its API at [baseUrl]. It is
 * registered in SdkRegistry under "Core", where the other parts find it.
 */
internal class CoreComponent(context: Context, baseUrl: String) : SdkComponent {
    private val moshi = MoshiProvider()
    val taskScheduler = TaskScheduler()
    private val networkCourier = NetworkCourier(baseUrl, moshi)
    val config = MetrixConfig(taskScheduler, networkCourier, moshi, MetrixStorage(moshi, context))
    val lifecycle = CoreLifecycle()
    val messageStore = MessageStore(context.getSharedPreferences(MESSAGES_PREFERENCES, Context.MODE_PRIVATE), moshi)
    val messagingManager = MessagingManager(messageStore, StampRegistry(), networkCourier, UserIdHolder(),
        Authentication(), lifecycle, taskScheduler, config, moshi)

    companion object {
        const val MESSAGES_PREFERENCES = "metrix_messages"
    }
}
