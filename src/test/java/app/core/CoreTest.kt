/*
 * Unit checks for the core helpers under Robolectric. They cover time span arithmetic and
 * formatting, the Moshi adapters for time spans, dates, numbers and maps, and observable operators
 * with their error routing. They also cover the step gate, manifest metadata reading, API call
 * callbacks against a local mock server, and the background thread helpers. Each test builds its
 * own objects, so only the Robolectric application and its log are shared between tests.
 */
package app.core

import android.os.Bundle
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import ir.metrix.utils.common.Days
import ir.metrix.utils.common.NetworkFailureResponseException
import ir.metrix.utils.common.Seconds
import network.NetworkCourier
import observable.Subject
import observable.ValueObservable
import observable.logErrors
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import storage.MoshiProvider
import storage.runDelayedOnIo
import storage.runOnCompute
import storage.runOnIo
import support.waitFor
import java.net.ConnectException
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    @Test
    fun timeSpansConvertCompareAndDescribe() {
        // Conversion truncates: 90 seconds is 1.5 minutes and comes back as 1.
        assertEquals(1L, seconds(90).toMinutes())
        assertEquals(millis(1000), seconds(1))
        // Equality and hashing go by the span's length, not the unit it was built in, so 1000 ms
        // and 1 s are equal with equal hashes.
        assertEquals(millis(1000).hashCode(), seconds(1).hashCode())
        assertTrue(minutes(1).compareWith(seconds(59)) > 0)
        // Subtraction may go below zero: 1000 − 1500 gives −500 ms.
        assertEquals(millis(-500), seconds(1) - millis(1500))
        // 90061001 ms is 86400000 (1 day) + 3600000 (1 hour) + 60000 (1 minute) + 1000 (1 second)
        // + 1 ms, and each unit is written with its count; a zero span gives just "0".
        assertEquals("1 days 1 hours 1 minutes 1 seconds 1 milliseconds", millis(90061001).toReadableString())
        assertEquals("0", millis(0).toReadableString())
        // describeAgo names only the largest whole unit and truncates the rest, so 90 seconds
        // reads as "1 minutes".
        assertEquals(listOf("500 millis", "1 minutes", "2 hours", "3 days"),
            listOf(millis(500), seconds(90), hours(2), days(3)).map(::describeAgo))
        // secondsPowered(2, 3) is 2 to the power 3, which is 8 seconds.
        assertEquals(seconds(8), secondsPowered(2, 3))
    }

    /**
     * An adapter pair added through enhance below, to show that added adapters are used: a Locale
     * is written as its language tag string and read back from one.
     */
    object LocaleJson {
        @ToJson
        fun toJson(locale: Locale) = locale.toLanguageTag()

        @FromJson
        fun fromJson(tag: String): Locale = Locale.forLanguageTag(tag)
    }

    @Test
    fun moshiProviderReadsAndWritesTheSdkTypes() {
        val provider = MoshiProvider()
        // The Seconds qualifier makes the adapter read and write whole seconds, so writing 1500 ms
        // gives "1" with the fraction dropped.
        val inSeconds = provider.moshi.adapter<TimeSpan>(TimeSpan::class.java, Seconds::class.java)
        assertEquals(seconds(30), inSeconds.fromJson("30"))
        assertEquals("1", inSeconds.toJson(millis(1500)))
        assertEquals(days(2), provider.moshi.adapter<TimeSpan>(TimeSpan::class.java, Days::class.java).fromJson("2"))
        // Without a qualifier a TimeSpan is written as milliseconds.
        assertEquals("1500", provider.adapterForClass(TimeSpan::class.java).toJson(millis(1500)))
        // The untyped adapter keeps integers as Long and decimals as Double, so 12 and 12.5 come
        // back as different number types.
        assertEquals(listOf(12L, 12.5), provider.adapterForType(Any::class.java).fromJson("[12, 12.5]"))
        // Dates are read from epoch milliseconds, and 86400000 is one day after the epoch.
        assertEquals(Date(86400000), provider.adapterForClass(Date::class.java).fromJson("86400000"))
        val map = provider.adapterForType(Types.newParameterizedType(LinkedHashMap::class.java, String::class.java, String::class.java))
            .fromJson("""{"b":"2","a":"1"}""")
        // Map keys keep the order they had in the JSON, b before a.
        assertEquals(listOf("b", "a"), (map as LinkedHashMap<*, *>).keys.toList())
        provider.enhance { it.add(LocaleJson) }
        assertEquals("\"fa-IR\"", provider.adapterForClass(Locale::class.java).toJson(Locale("fa", "IR")))
        // Checked again after enhance: the built-in qualified adapters still work once extra
        // adapters are added.
        assertEquals(seconds(30), provider.moshi.adapter<TimeSpan>(TimeSpan::class.java, Seconds::class.java).fromJson("30"))
    }

    @Test
    fun observablesFilterCountDebounceAndKeepErrorsToTheirObserver() {
        val subject = Subject<Int>()
        val even = mutableListOf<Any?>()
        val everyThird = mutableListOf<Any?>()
        val debounced = CopyOnWriteArrayList<Any?>()
        val errors = mutableListOf<Throwable>()
        // Four observers share one subject. The third throws on every value, to show that its
        // failures reach only its own onError and do not stop delivery to the others.
        subject.withFilter { (it as Int) % 2 == 0 }.subscribe(onError = {}) { even.add(it) }
        // withEmitEvery(3) passes only the third and sixth values.
        subject.withEmitEvery(3).subscribe(onError = {}) { everyThird.add(it) }
        subject.subscribe(onError = { errors.add(it) }) { throw IllegalStateException() }
        // withInterval debounces: nothing arrives while values keep coming within 100 ms, and
        // afterwards only the last one, 6.
        subject.withInterval(millis(100)).subscribe(onError = {}) { debounced.add(it) }
        (1..6).forEach(subject::emit)
        assertEquals(listOf(2, 4, 6), even)
        assertEquals(listOf(3, 6), everyThird)
        assertEquals(6, errors.size)
        // Nothing reaches the debounced observer synchronously; its value comes later on another
        // thread, hence the CopyOnWriteArrayList and waitFor.
        assertTrue(debounced.isEmpty())
        waitFor { debounced.isNotEmpty() }
        assertEquals(listOf(6), debounced)

        // ValueObservable hands its current value to a new subscriber at once, then each later
        // value.
        val value = ValueObservable(5)
        val late = mutableListOf<Any?>()
        value.subscribe(onError = {}) { late.add(it) }
        value.setValue(7)
        assertEquals(listOf(5, 7), late)

        // logErrors logs an observer's exception under a tag made by joining the given tags with
        // ", ".
        subject.logErrors(arrayOf("First", "Second")) { throw IllegalStateException("observer failed") }
        subject.emit(1)
        assertTrue(ShadowLog.getLogsForTag("First, Second").single().msg.startsWith("observer failed"))
        // The same logging holds for failures thrown on the debounced path, which happen off the
        // test thread.
        subject.withInterval(millis(10)).logErrors(arrayOf("Debounced")) { throw IllegalStateException("late") }
        subject.emit(2)
        waitFor { ShadowLog.getLogsForTag("Debounced").isNotEmpty() }
    }

    @Test
    fun stepGateRunsWaitersWhenTheirStepsComplete() {
        val gate = StepGate(listOf("a", "b"))
        val ran = mutableListOf<String>()
        gate.runAfterStep("a") { ran.add("a") }
        // A null step waits for every listed step, not just one of them.
        gate.runAfterStep(null) { ran.add("all") }
        // A waiter on a step that is not in the list does not run when that step completes; as the
        // asserts show, it runs once all listed steps are done, after the null waiter.
        gate.runAfterStep("unknown") { ran.add("unknown") }
        gate.completeStep("unknown")
        gate.completeStep("a")
        assertEquals(listOf("a"), ran)
        gate.completeStep("b")
        assertEquals(listOf("a", "all", "unknown"), ran)
        gate.runAfterStep("b") { ran.add("b") }
        // A waiter on a step that is already complete runs immediately inside runAfterStep.
        assertEquals("b", ran.last())
    }

    @Test
    fun manifestMetadataReaderReadsTheAppsMetaData() {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        // With no metadata bundle at all, every read falls back to its default.
        info.metaData = null
        val bare = ManifestMetadataReader(ApplicationInfoHelper(app))
        assertEquals(listOf("fallback", "fallback", null),
            listOf(bare.getString("k", "fallback"), bare.getNonBlankString("k", "fallback"), bare.getNonBlankString("k", " ")))
        info.metaData = Bundle().apply {
            putBoolean("flag", true)
            putString("yes", "Yes")
            putString("zero", "0")
            putInt("one", 1)
            putString("maybe", "maybe")
            putString("text", "value")
            putString("blank", " ")
        }
        val reader = ManifestMetadataReader(ApplicationInfoHelper(app))
        assertEquals(listOf(true, true, false, true, true),
            listOf("flag", "yes", "zero", "one", "absent").map { reader.getBoolean(it, it == "absent" || it == "zero") })
        // A string that is neither a true form nor a false form throws instead of falling back to
        // the default.
        assertThrows(RuntimeException::class.java) { reader.getBoolean("maybe") }
        assertEquals("value", reader.getString("text"))
        assertEquals("default", reader.getString("absent", "default"))
        assertNull(reader.getNonBlankString("blank"))
        assertEquals("value", reader.getNonBlankString("text"))
    }

    @Test
    fun callHelpersSortSuccessEmptyBodyStatusAndFailure() {
        val server = MockWebServer()
        // Responses are served in order: a JSON body, an empty 204, a 500, and then a 404 that is
        // consumed by the log-tag call.
        listOf(MockResponse().setBody("""{"a":"b"}"""), MockResponse().setResponseCode(204), MockResponse().setResponseCode(500),
            MockResponse().setResponseCode(404)).forEach(server::enqueue)
        val api = NetworkCourier(server.url("/").toString(), MoshiProvider()).apiService
        // Runs one call and waits until one of its three callbacks has fired.
        fun outcome(): Any {
            var result: Any? = null
            // The callbacks are, in order, for a body, for an empty body and for a failure.
            api.getSdkConfig("1", 1, "app").enqueueWithCallbacks({ result = it }, { result = "empty" }, { result = it })
            waitFor { result != null }
            return result!!
        }
        assertEquals(mapOf("a" to "b"), outcome())
        assertEquals("empty", outcome())
        // A non-success status reaches the failure callback as NetworkFailureResponseException
        // carrying that status.
        assertEquals(500, (outcome() as NetworkFailureResponseException).code)
        // A call with no callbacks: its 404 failure is logged under the joined tags.
        api.getSdkConfig("1", 1, "app").enqueueWithLogTags(arrayOf("Net", "Config"))
        waitFor { ShadowLog.getLogsForTag("Net, Config").isNotEmpty() }
        server.shutdown()
        // After shutdown the connection is refused, and the transport exception itself reaches the
        // failure callback.
        assertTrue(outcome() is ConnectException)
    }

    @Test
    fun smallHelpers() {
        // For a repeated key the last value wins.
        assertEquals("2", extractQueryParam("a=1&b=x&a=2", "a"))
        // Keys match whole names, so "ba" is not taken for "a".
        assertEquals("1", extractQueryParam("a=1&ba=3", "a"))
        assertNull(extractQueryParam("a=1", "c"))
        assertEquals("fa-ir", lowercaseUS("FA-IR"))
        assertTrue(OaidInfo(" ").isOaidEmpty())
        assertFalse(OaidInfo("id").isOaidEmpty())
        // Three tasks run on background threads, and the latch waits for all three instead of
        // sleeping.
        val ran = CountDownLatch(3)
        runOnIo { ran.countDown() }
        runDelayedOnIo(millis(10)) { ran.countDown() }
        // Counts down only if the compute executor's thread reports itself as a CPU thread.
        runOnCompute { if (isCpuThread()) ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }
}
