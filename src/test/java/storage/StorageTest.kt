/*
 * Tests the storage layer. MetrixStorage serves values from memory and writes them to shared
 * preferences later, all together, and reads corrupt stored JSON as empty or as the default. It
 * also covers SDK startup through its provider with a config fetch, MetrixConfig's value parsing,
 * fetch scheduling and retry, the build flavor holder, and CoreLifecycle's session and network
 * queues. The tests share one preferences file and collect task outcomes through a common result
 * object that may be called from a background thread.
 */
package storage

import android.content.Context
import app.core.days
import app.core.millis
import app.core.seconds
import app.init.SdkInitProvider
import app.scheduler.TaskResult
import ir.metrix.CoreComponent
import ir.metrix.CoreInitializer
import ir.metrix.tasks.ConfigFetchTask
import network.NetworkCourier
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import support.waitFor
import task.TaskScheduler
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("test", Context.MODE_PRIVATE)
    /**
     * Thread-safe list, because outcomes are added from background callbacks.
     */
    private val outcomes = CopyOnWriteArrayList<String>()
    private val result = object : TaskResult {
        override fun success() { outcomes.add("success") }

        override fun retry() { outcomes.add("retry") }
    }

    @Test
    fun metrixStorageKeepsValuesAndFlushesThemTogether() {
        // Seeds invalid JSON for a list, a map and a date, plus a key that will be removed.
        prefs.edit().putString("badList", "{").putString("badMap", "[").putString("badDate", "x").putString("gone", "old").commit()
        val storage = MetrixStorage(MoshiProvider(), prefs)
        storage.putString("text", "value")
        val flag = storage.booleanPreference("flag", false).apply { set(true) }
        val count = storage.intPreference("count", 0).apply { set(3) }
        val name = storage.stringPreference("name", "").apply { set("zireh") }
        val date = storage.objectPreference("date", null, Date::class.java).apply { set(Date(5)) }
        // Keys added here are deleted from preferences on the next write.
        storage.removedKeys.add("gone")
        storage.createStoredList("list", String::class.java).add("x")
        storage.createStoredMap("map", Int::class.javaObjectType)["k"] = 1
        // With a 1 ms expiry the entry is expired by the time it is written, which leaves "{}".
        storage.createStoredMap("expiring", String::class.java, millis(1))["old"] = "v"
        // Reads are answered from memory at once, and the removed key already returns its default.
        assertEquals(listOf<Any?>("value", true, 3, "zireh", Date(5), "default"),
            listOf(storage.getString("text", ""), flag.get(), count.get(), name.get(), date.get(), storage.getString("gone", "default")))
        // Nothing has been written yet; the write comes later and covers every pending change
        // together.
        assertFalse(prefs.contains("text"))
        waitFor { prefs.contains("text") }
        assertEquals(listOf(true, 3, false, "{}"),
            listOf(prefs.getBoolean("flag", false), prefs.getInt("count", 0), prefs.contains("gone"), prefs.getString("expiring", null)))

        // A new instance on the same preferences reads back what the first one wrote.
        val again = MetrixStorage(MoshiProvider(), prefs)
        assertEquals(listOf("x"), again.createStoredList("list", String::class.java))
        assertEquals(mapOf("k" to 1), again.createStoredMap("map", Int::class.javaObjectType))
        // Bad JSON gives an empty collection or the given default instead of an error.
        assertTrue(again.createStoredList("badList", String::class.java).isEmpty())
        assertTrue(again.createStoredMap("badMap", String::class.java).isEmpty())
        assertEquals(Date(1), again.objectPreference("badDate", Date(1), Date::class.java).get())
    }

    @Test
    fun theSdkStartsThroughItsProviderAndFetchesItsConfig() {
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("""{"sdkEnabled":"false"}""")) }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putString(CoreInitializer.BASE_URL_KEY, server.url("/").toString())
        // A stored message, to show that it is restored at startup.
        app.getSharedPreferences(CoreComponent.MESSAGES_PREFERENCES, 0).edit().putString("m", """{"id":"m","type":"t","sendPriority":"IMMEDIATE"}""").commit()
        Robolectric.setupContentProvider(SdkInitProvider::class.java)
        val core = SdkRegistry.getComponent(CoreComponent::class.java) as CoreComponent
        assertTrue(SdkRegistry.initialized)
        assertEquals(setOf("m"), core.messageStore.pendingMessageIds)
        assertTrue(core.taskScheduler.scheduledTasks.containsKey(ConfigFetchTask.Options::class.java))
        // Set before the fetch to show that fetched values are merged into the store rather than
        // replacing it.
        core.config.configStore["kept"] = "1"
        ConfigFetchTask().perform(result)
        waitFor { outcomes.isNotEmpty() }
        // The request carries the app id as a query parameter.
        assertTrue(server.takeRequest().path!!.contains("appId=zireh"))
        assertEquals(mapOf("kept" to "1", "sdkEnabled" to "false"), core.config.configStore.toMap())
        server.shutdown()
    }

    @Test
    fun metrixConfigReadsSchedulesAndRetries() {
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(500)) }
        SdkRegistry.appId = "app-id"
        val moshi = MoshiProvider()
        val scheduler = TaskScheduler()
        val config = MetrixConfig(scheduler, NetworkCourier(server.url("/").toString(), moshi), moshi, MetrixStorage(moshi, prefs))
        // Values are kept as strings and parsed on each read.
        config.configStore.putAll(mapOf("count" to "12", "flag" to "TRUE", "empty" to "", "bad" to "12x"))
        assertEquals(12, config.getInt("count", 0))
        // Boolean parsing ignores case.
        assertTrue(config.getBoolean("flag", false))
        // An empty string falls back to the default.
        assertEquals(5, config.getInt("empty", 5))
        assertEquals(7, config.getInt("bad", 7))
        // An unparseable value falls back to the default and is logged under "Config" together
        // with the offending value.
        assertTrue(ShadowLog.getLogsForTag("Config").single().msg.contains("value: 12x"))
        assertEquals(seconds(5), config.getDuration("absent", seconds(5)))
        val interval = { (scheduler.scheduledTasks[ConfigFetchTask.Options::class.java] as ConfigFetchTask.Options).interval }
        // Without configUpdateInterval the fetch interval is 3 days; once set, the value is read
        // as milliseconds, so 60000 gives one minute.
        config.scheduleFetch()
        assertEquals(days(3), interval())
        config.configStore["configUpdateInterval"] = "60000"
        config.scheduleFetch()
        assertEquals(millis(60000), interval())
        // A 500 makes the fetch ask for a retry and leaves the stored values unchanged.
        config.fetchConfig(result)
        waitFor { outcomes.isNotEmpty() }
        assertEquals(listOf("retry"), outcomes)
        assertEquals(12, config.getInt("count", 0))
        server.shutdown()
    }

    @Test
    fun buildFlavorAndReleaseChannelNames() {
        val holder = BuildFlavorHolder()
        assertEquals("android", holder.getFlavorName())
        // Before any flavor is set, "ios" is rejected; once "android" is set, a later "ios"
        // neither throws nor changes the flavor.
        assertThrows(IllegalArgumentException::class.java) { holder.setFlavor("ios") }
        holder.setFlavor("android")
        holder.setFlavor("ios")
        assertEquals("android", holder.getFlavorName())
        assertEquals("stable", ReleaseChannel.STABLE.toString())
    }

    @Test
    fun coreLifecycleQueuesAndReadiness() {
        val lifecycle = CoreLifecycle()
        val ran = CopyOnWriteArrayList<String>()
        val release = CountDownLatch(1)
        // Blocks the session queue until release, so the next session task is still waiting when
        // the queue is cleared.
        lifecycle.postToSessionQueue { release.await() }
        lifecycle.postToSessionQueue { ran.add("session") }
        // The network queue runs while the session queue is blocked.
        lifecycle.postToNetworkQueue { ran.add("network") }
        // Clearing drops the queued "session" task so it never runs, while tasks posted later
        // still run.
        lifecycle.clearSessionQueue()
        release.countDown()
        lifecycle.postToSessionQueue { ran.add("session after clearing") }
        waitFor { ran.size == 2 }
        assertEquals(setOf("network", "session after clearing"), ran.toSet())

        lifecycle.markReady()
        // onReady after markReady runs the action immediately, before it returns.
        lifecycle.onReady { ran.add("already ready") }
        assertEquals("already ready", ran.last())
    }
}
