/*
 * Keeps track of pending messages and posts them to the server in parcels. When the core lifecycle
 * is ready, persisted messages are restored, and their highest send priority is emitted on an
 * internal subject. The triggers set up in init turn those emissions into a scheduled poster task,
 * but only while sdkEnabled holds. sendParcel bundles the pending messages with the current
 * stamps, and three callback classes route the HTTP outcome back here.
 */
package messaging

import app.core.IdGenerator
import app.core.enqueueWithCallbacks
import app.core.now
import app.core.seconds
import ir.metrix.Authentication
import ir.metrix.UserIdHolder
import ir.metrix.internal.messaging.message.Message
import ir.metrix.internal.messaging.message.MessageRestoreException
import ir.metrix.internal.messaging.message.StoredMessage
import ir.metrix.tasks.ParcelPosterTask
import event.StoreEvent
import network.NetworkCourier
import observable.Subject
import observable.logErrors
import logging.logger
import model.Parcel
import model.SendPriority
import storage.CoreLifecycle
import storage.MetrixConfig
import storage.MoshiProvider
import storage.SdkRegistry
import store.MessageStore
import stamp.StampRegistry
import task.ParcelScheduler
import task.TaskScheduler
import com.squareup.moshi.JsonDataException
import java.io.IOException

internal class MessagingManager(
    private val messageStore: MessageStore,
    private val stampRegistry: StampRegistry,
    private val networkCourier: NetworkCourier,
    private val userIdHolder: UserIdHolder,
    private val authentication: Authentication,
    private val coreLifecycle: CoreLifecycle,
    private val taskScheduler: TaskScheduler,
    private val metrixConfig: MetrixConfig,
    moshi: MoshiProvider
) {
    private val parcelLazy = lazy { moshi.adapterForClass(Parcel::class.java) }
    /**
     * Carries the send priority of newly pending messages; within this class only restoreMessages
     * emits to it.
     */
    private val pendingMessagePriorities: Subject<SendPriorityHolder> = Subject<SendPriorityHolder>()

    /**
     * Each message id moves from pending to sent, a Remove event is emitted for its stored copy,
     * and its per-type counter drops by one.
     */
    fun onParcelSent(messages: List<Message>) {
        logger.debug("Messaging", "Parcel successfully sent with ${messages.size} messages. Types: ${messages.groupBy { it.type }.map { it.key to it.value.size }.joinToString()}")
        val storedMessages = messages.map { it.id to it.type }
        for ((storedMessageId, storedMessageType) in storedMessages) {
            messageStore.sentMessageIds.add(storedMessageId)
            messageStore.pendingMessageIds.remove(storedMessageId)
            messageStore.storeEvents.emit(StoreEvent.Remove(storedMessageId))
            // A type with no counter starts from 1, so it ends at 0 rather than -1; a counter of 3
            // becomes 2.
            messageStore.messageTypeCounts[storedMessageType] = (messageStore.messageTypeCounts[storedMessageType] ?: 1) - 1
        }
    }

    /**
     * Posts the messages still pending in one parcel; the outcome goes to [scheduler]. With nothing
     * pending, no request is made.
     */
    fun sendParcel(scheduler: ParcelScheduler) {
        // Only ids still in pendingMessageIds go out, so messages already marked sent are skipped
        // even while they stay in pendingMessages.
        val messages = messageStore.pendingMessages.map { it.message }.filter { it.id in messageStore.pendingMessageIds }
        if (messages.isEmpty()) return scheduler.scheduleNext()
        // A fresh id and the current time are used, with no session or device id.
        val parcel = StampedParcel(Parcel(IdGenerator.newId().toString(), now(), messages, null, SdkRegistry.appId, null, "parcel"), stampRegistry.stamps)
        // A response with or without a body marks the messages sent and schedules the next run; a
        // failure leaves them pending and schedules a retry.
        networkCourier.apiService.sendParcel(parcel).enqueueWithCallbacks(
            onResponse = { ParcelSendCallback(this, parcel, scheduler)(Unit) },
            onEmptyBody = ParcelSendRunnable(this, parcel, scheduler),
            onFailure = ParcelSendFailureHandler(this, parcel, scheduler))
    }

    /**
     * Reloads persisted messages into the pending list and ids, counting each type, then emits the
     * highest priority found.
     */
    private fun restoreMessages() {
        var sendPriority: SendPriority? = null
        try {
            val keys = messageStore.preferences.all.keys
            val corruptedKeys = mutableListOf<String>()
            val restoredMessages = mutableListOf<StoredMessage>()
            if (keys.isNotEmpty()) {
                // The result is the largest sendPriority among the restored messages in enum
                // order, starting from WHENEVER.
                var maxPriority = SendPriority.WHENEVER
                for (key in keys) {
                    val data = messageStore.preferences.getString(key, "")
                    if (data != null && !data.isBlank()) {
                        val message = try {
                            messageStore.storedMessageAdapter.fromJson(data)
                        } catch (e: Exception) {
                            // Only parse and data errors mark an entry as corrupt; any other
                            // exception reaches the outer catch and aborts the whole restore.
                            if (e !is IOException && e !is JsonDataException) throw e
                            logger.warn("EventStore", "Unable to recover persisted message", e, "Message Data" to data)
                            corruptedKeys.add(key)
                            null
                        } ?: continue
                        restoredMessages.add(message)
                        messageStore.countMessageType(message.message.type)
                        if (message.sendPriority > maxPriority) {
                            maxPriority = message.sendPriority
                        }
                    }
                }
                messageStore.pendingMessages.addAll(restoredMessages)
                messageStore.pendingMessageIds.addAll(restoredMessages.map { it.message.id })
                logger.info(
                    "EventStore",
                    "Restored ${keys.size} pending messages, will schedule with priority $maxPriority",
                    "Message Types" to restoredMessages.groupBy { it.message.type }.map { it.key to it.value.size }.joinToString()
                )
                // entries that could not be parsed are dropped from storage
                corruptedKeys.forEach { messageStore.storeEvents.emit(StoreEvent.Remove(it)) }
                // A priority is emitted unless every key was corrupt; with 3 keys of which 1 fails
                // to parse, an emission still follows.
                if (corruptedKeys.size != keys.size) {
                    sendPriority = maxPriority
                }
            }
        } catch (e: Exception) {
            // Logging here leaves sendPriority null, so nothing is emitted.
            logger.error("Event", MessageRestoreException("Restoring messages failed", e))
        }
        sendPriority
            ?.let { SendPriorityHolder(sendPriority = it) }
            ?.also { pendingMessagePriorities.emit(it) }
    }

    private fun registerTriggers() {
        // trigger sending if IMMEDIATE
        pendingMessagePriorities.withFilter { (it as SendPriorityHolder).sendPriority == SendPriority.IMMEDIATE }.logErrors(arrayOf("Messaging")) {
            scheduleIfEnabled()
        }

        // schedule with WHENEVER priorities with cooldown
        pendingMessagePriorities.withFilter { (it as SendPriorityHolder).sendPriority == SendPriority.WHENEVER }.withInterval(metrixConfig.getDuration("newMessageDebounceTimeToTriggerRequest", seconds(30L))).logErrors(arrayOf("Messaging")) {
            scheduleIfEnabled()
        }

        // schedule once enough WHENEVER messages have accumulated
        pendingMessagePriorities.withFilter { (it as SendPriorityHolder).sendPriority == SendPriority.WHENEVER }.withEmitEvery(metrixConfig.getInt("messageCountToTriggerRequest", 10)).logErrors(arrayOf("Messaging")) {
            scheduleIfEnabled()
        }
    }

    /**
     * Schedules the poster task when sdkEnabled is true or unset; otherwise it does nothing.
     */
    private fun scheduleIfEnabled() =
        if (metrixConfig.getBoolean("sdkEnabled", true))
            taskScheduler.schedule(ParcelPosterTask.Options)
        else
            Unit

    class SendPriorityHolder(val sendPriority: SendPriority)

    /**
     * Triggers subscribe before the restore is queued, so the priority that the restore emits
     * reaches them.
     */
    init {
        registerTriggers()
        coreLifecycle.onReady { restoreMessages() }
    }
}
