package messaging

import android.content.Context
import app.core.millis
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.metrix.Authentication
import ir.metrix.UserIdHolder
import ir.metrix.internal.messaging.message.Message
import ir.metrix.tasks.ParcelPosterTask
import model.Parcel
import model.SendPriority
import model.SendPriority.IMMEDIATE
import model.SendPriority.WHENEVER
import network.NetworkCourier
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stamp.Stamp
import stamp.StampRegistry
import storage.CoreLifecycle
import storage.MetrixConfig
import storage.MetrixStorage
import storage.MoshiProvider
import store.MessageStore
import support.waitFor
import task.ParcelScheduler
import task.TaskScheduler
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class MessagingManagerTest {
    /** A MessagingManager on stored entries and config, with the core made ready. */
    private class Setup(name: String, entries: Map<String, String>, config: Map<String, String> = emptyMap()) {
        val app = RuntimeEnvironment.getApplication()
        val moshi = MoshiProvider()
        val prefs = app.getSharedPreferences("messages-$name", Context.MODE_PRIVATE)!!
        val store = MessageStore(prefs.apply { edit().apply { entries.forEach(::putString) }.commit() }, moshi)
        val scheduler = TaskScheduler()
        val courier = NetworkCourier("http://localhost/", moshi)
        val metrixConfig = MetrixConfig(scheduler, courier, moshi, MetrixStorage(moshi, app.getSharedPreferences("config-$name", 0)))
            .apply { configStore.putAll(config) }
        val lifecycle = CoreLifecycle()
        val manager = MessagingManager(store, StampRegistry(), courier, UserIdHolder(), Authentication(), lifecycle, scheduler, metrixConfig, moshi)
        val posterScheduled get() = scheduler.scheduledTasks[ParcelPosterTask.Options::class.java] != null
    }

    private fun entry(id: String, type: String, priority: SendPriority) = id to """{"id":"$id","type":"$type","sendPriority":"$priority"}"""

    @Test
    fun restoreLoadsStoredMessagesOnceTheCoreIsReady() {
        val setup = Setup("restore", mapOf(entry("m1", "event", WHENEVER), entry("m2", "event", IMMEDIATE),
            entry("m3", "session", WHENEVER), "corrupt" to "{not json", "blank" to " "))
        assertTrue(setup.store.pendingMessageIds.isEmpty())
        setup.lifecycle.markReady()
        assertEquals(setOf("m1", "m2", "m3"), setup.store.pendingMessageIds)
        assertEquals(3, setup.store.pendingMessages.size)
        assertEquals(mapOf("event" to 2, "session" to 1), setup.store.messageTypeCounts)
        assertEquals(setOf("m1", "m2", "m3", "blank"), setup.prefs.all.keys)
        assertTrue(setup.posterScheduled)
        assertFalse(Setup("corrupt", mapOf("corrupt" to "[]"), mapOf("messageCountToTriggerRequest" to "1")).apply { lifecycle.markReady() }.posterScheduled)
    }

    @Test
    fun triggersScheduleThePosterByPriorityCountAndConfig() {
        fun ready(name: String, priority: SendPriority, config: Map<String, String>) =
            Setup(name, mapOf(entry("m1", "event", priority)), config).apply { lifecycle.markReady() }
        assertTrue(ready("immediate", IMMEDIATE, emptyMap()).posterScheduled)
        val debounced = ready("whenever", WHENEVER, mapOf("newMessageDebounceTimeToTriggerRequest" to "200"))
        assertFalse(debounced.posterScheduled)
        waitFor { debounced.posterScheduled }
        assertTrue(ready("count", WHENEVER, mapOf("messageCountToTriggerRequest" to "1")).posterScheduled)
        assertFalse(ready("disabled", IMMEDIATE, mapOf("sdkEnabled" to "false")).posterScheduled)
    }

    @Test
    fun sentParcelsAreRecordedAndFailedOnesRetried() {
        val setup = Setup("sent", mapOf(entry("m1", "event", WHENEVER), entry("m2", "event", WHENEVER))).apply { lifecycle.markReady() }
        val asked = mutableListOf<String>()
        val poster = object : ParcelScheduler {
            override fun scheduleNext() { asked.add("next") }

            override fun scheduleRetry() { asked.add("retry") }
        }
        fun parcel(vararg messages: Message) = StampedParcel(Parcel("p", millis(0), messages.toList(), null, "app", null, "parcel"), emptyList())
        val sent = parcel(Message("m1", "event"))
        ParcelSendFailureHandler(setup.manager, sent, poster)(IOException("offline"))
        assertEquals(setOf("m1", "m2"), setup.store.pendingMessageIds)
        ParcelSendCallback(setup.manager, sent, poster)(Unit)
        assertEquals(setOf("m2"), setup.store.pendingMessageIds)
        assertEquals(setOf("m1"), setup.store.sentMessageIds)
        assertEquals(setOf("m2"), setup.prefs.all.keys)
        ParcelSendRunnable(setup.manager, parcel(Message("m9", "other")), poster)()
        assertEquals(mapOf("event" to 1, "other" to 0), setup.store.messageTypeCounts)
        assertEquals(listOf("retry", "next", "next"), asked)
    }

    @Test
    fun stampedParcelWritesItsFieldsThenItsStamps() {
        val stamp = object : Stamp {
            override val key = "device"

            override fun writeJson(moshi: Moshi, writer: JsonWriter) {
                writer.beginObject().name("model").value("x").endObject()
            }
        }
        val buffer = Buffer()
        val writer = JsonWriter.of(buffer).beginObject()
        StampedParcel(Parcel("p1", millis(5), listOf(Message("m1", "event")), "s", "app", "d", "parcel"), listOf(stamp))
            .writeJson(Moshi.Builder().build(), writer)
        writer.endObject().close()
        assertEquals("""{"id":"p1","timestamp":5,"messages":[{"id":"m1","type":"event"}],"sessionId":"s",""" +
            """"appId":"app","deviceId":"d","type":"parcel","metaData":{"device":{"model":"x"}}}""", buffer.readUtf8())
    }
}
