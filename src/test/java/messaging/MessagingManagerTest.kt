/*
 * Tests how MessagingManager handles stored messages. It checks restoring them once the core is
 * ready, and scheduling the parcel poster by send priority, message count, debounce and the
 * sdkEnabled switch. It also checks posting parcels through the full SDK start against a mock
 * server, and writing a parcel with its stamps. Setup builds the manager directly from its parts
 * on its own named preferences, while the posting test goes through the real provider and the
 * shared messages preferences. Entries are stored as JSON keyed by message id.
 */
package messaging

import android.content.Context
import app.core.millis
import app.init.SdkInitProvider
import app.scheduler.TaskResult
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.metrix.Authentication
import ir.metrix.CoreComponent
import ir.metrix.CoreInitializer
import ir.metrix.UserIdHolder
import ir.metrix.internal.messaging.message.Message
import ir.metrix.tasks.ParcelPosterTask
import model.Parcel
import model.SendPriority
import model.SendPriority.IMMEDIATE
import model.SendPriority.WHENEVER
import network.NetworkCourier
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stamp.Stamp
import stamp.StampRegistry
import storage.CoreLifecycle
import storage.MetrixConfig
import storage.MetrixStorage
import storage.MoshiProvider
import storage.SdkRegistry
import store.MessageStore
import support.waitFor
import task.TaskScheduler
import java.util.concurrent.CopyOnWriteArrayList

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
        /**
         * True once the poster's options are registered with the scheduler.
         */
        val posterScheduled get() = scheduler.scheduledTasks[ParcelPosterTask.Options::class.java] != null
    }

    /**
     * The JSON form in which the store keeps a message, keyed by its id.
     */
    private fun entry(id: String, type: String, priority: SendPriority) = id to """{"id":"$id","type":"$type","sendPriority":"$priority"}"""

    @Test
    fun restoreLoadsStoredMessagesOnceTheCoreIsReady() {
        val setup = Setup("restore", mapOf(entry("m1", "event", WHENEVER), entry("m2", "event", IMMEDIATE),
            entry("m3", "session", WHENEVER), "corrupt" to "{not json", "blank" to " "))
        // Nothing is loaded until the lifecycle is marked ready.
        assertTrue(setup.store.pendingMessageIds.isEmpty())
        setup.lifecycle.markReady()
        // Of the five entries, only the three valid messages are loaded.
        assertEquals(setOf("m1", "m2", "m3"), setup.store.pendingMessageIds)
        assertEquals(3, setup.store.pendingMessages.size)
        assertEquals(mapOf("event" to 2, "session" to 1), setup.store.messageTypeCounts)
        // The unparseable entry is deleted from storage, while the blank one is kept.
        assertEquals(setOf("m1", "m2", "m3", "blank"), setup.prefs.all.keys)
        // The restored IMMEDIATE message schedules the poster at once.
        assertTrue(setup.posterScheduled)
        // An entry that does not parse as a message counts toward nothing, even with a threshold
        // of 1, so no poster is scheduled.
        assertFalse(Setup("corrupt", mapOf("corrupt" to "[]"), mapOf("messageCountToTriggerRequest" to "1")).apply { lifecycle.markReady() }.posterScheduled)
    }

    @Test
    fun triggersScheduleThePosterByPriorityCountAndConfig() {
        fun ready(name: String, priority: SendPriority, config: Map<String, String>) =
            Setup(name, mapOf(entry("m1", "event", priority)), config).apply { lifecycle.markReady() }
        assertTrue(ready("immediate", IMMEDIATE, emptyMap()).posterScheduled)
        // A WHENEVER message with a 200 ms debounce schedules nothing at first, and schedules the
        // poster once the debounce has passed.
        val debounced = ready("whenever", WHENEVER, mapOf("newMessageDebounceTimeToTriggerRequest" to "200"))
        assertFalse(debounced.posterScheduled)
        waitFor { debounced.posterScheduled }
        // With the count threshold at 1, a single WHENEVER message triggers the poster at once.
        assertTrue(ready("count", WHENEVER, mapOf("messageCountToTriggerRequest" to "1")).posterScheduled)
        // Disabling the SDK blocks even an IMMEDIATE message.
        assertFalse(ready("disabled", IMMEDIATE, mapOf("sdkEnabled" to "false")).posterScheduled)
    }

    @Test
    fun sentParcelsAreRecordedAndFailedOnesRetried() {
        // Responses in order: 500 for the first post, 200 for the second, and 204 for the post
        // after m3 is added.
        val server = MockWebServer().apply { listOf(500, 200, 204).forEach { enqueue(MockResponse().setResponseCode(it).setBody(if (it == 204) "" else "{}")) } }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putString(CoreInitializer.BASE_URL_KEY, server.url("/").toString())
        val prefs = app.getSharedPreferences(CoreComponent.MESSAGES_PREFERENCES, 0)
        // Writes the entries to the shared messages preferences and starts the SDK through its
        // provider, returning the core's store; a second call starts it again with the new entries
        // present.
        fun start(vararg entries: Pair<String, String>): MessageStore {
            prefs.edit().apply { entries.forEach { (key, value) -> putString(key, value) } }.commit()
            Robolectric.setupContentProvider(SdkInitProvider::class.java)
            return (SdkRegistry.getComponent(CoreComponent::class.java) as CoreComponent).messageStore
        }
        val outcomes = CopyOnWriteArrayList<String>()
        // Runs the poster once and returns the first outcome reported, waiting for it because
        // posting completes off the test thread.
        fun post(): String {
            ParcelPosterTask().perform(object : TaskResult {
                override fun success() { outcomes.add("success") }

                override fun retry() { outcomes.add("retry") }
            })
            waitFor { outcomes.isNotEmpty() }
            return outcomes.removeAt(0)
        }
        val store = start(entry("m1", "event", WHENEVER), entry("m2", "event", IMMEDIATE))
        // A 500 leads to retry and leaves both messages stored.
        assertEquals("retry", post())
        assertEquals(setOf("m1", "m2"), prefs.all.keys)
        val body = server.takeRequest().body.readUtf8()
        assertEquals(setOf("m1", "m2"), Regex("\\{\"id\":\"(m\\d)\"").findAll(body).map { it.groupValues[1] }.toSet())
        // With no stamps, the parcel ends with the app id, the type and an empty metaData object.
        assertTrue(body, body.endsWith(",\"appId\":\"zireh\",\"type\":\"parcel\",\"metaData\":{}}"))
        assertEquals("success", post())
        assertEquals(setOf("m1", "m2"), store.sentMessageIds)
        // After success the stored entries are removed, and the event count drops to 0 while the
        // type stays in the map.
        assertEquals(listOf(emptySet<String>(), mapOf("event" to 0)), listOf(prefs.all.keys, store.messageTypeCounts))
        // With nothing pending, the poster succeeds without sending a request, as the request
        // count shows.
        assertEquals("success", post())
        assertEquals(2, server.requestCount)
        start(entry("m3", "other", WHENEVER))
        // A 204 with an empty body also counts as success and clears the new entry.
        assertEquals("success", post())
        assertTrue(prefs.all.isEmpty())
        assertEquals(3, server.requestCount)
        server.shutdown()
    }

    @Test
    fun stampedParcelWritesItsFieldsThenItsStamps() {
        // A stamp writes its own object, which lands under its key inside metaData.
        val stamp = object : Stamp {
            override val key = "device"

            override fun writeJson(moshi: Moshi, writer: JsonWriter) {
                writer.beginObject().name("model").value("x").endObject()
            }
        }
        val buffer = Buffer()
        // The test opens and closes the outer object around the parcel, so writeJson writes only
        // the fields and not the enclosing braces.
        val writer = JsonWriter.of(buffer).beginObject()
        StampedParcel(Parcel("p1", millis(5), listOf(Message("m1", "event")), "s", "app", "d", "parcel"), listOf(stamp))
            .writeJson(Moshi.Builder().build(), writer)
        writer.endObject().close()
        assertEquals("""{"id":"p1","timestamp":5,"messages":[{"id":"m1","type":"event"}],"sessionId":"s",""" +
            """"appId":"app","deviceId":"d","type":"parcel","metaData":{"device":{"model":"x"}}}""", buffer.readUtf8())
    }
}
