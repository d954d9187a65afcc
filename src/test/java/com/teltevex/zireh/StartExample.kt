/*
 * Runs the app's start in one test and prints each stage instead of asserting. Stored messages and
 * a mock server are set up first; the SDK provider then starts the core, and its config and parcel
 * tasks are run by hand against the server. Finally MainActivity is built to exercise the flavor
 * channel, the native ad factory and the messaging plugin, and is then destroyed. Order matters:
 * the base URL and stored messages must be in place before the provider starts. The server's two
 * queued responses are consumed first by the config fetch, then by the parcel post.
 */
package com.teltevex.zireh

import android.content.pm.PackageInfo
import android.widget.TextView
import app.init.SdkInitProvider
import app.messaging.MessagingPlugin
import app.scheduler.TaskResult
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import ir.metrix.CoreComponent
import ir.metrix.CoreInitializer
import ir.metrix.tasks.ConfigFetchTask
import ir.metrix.tasks.ParcelPosterTask
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.SdkRegistry
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The start of the app. Robolectric plays Android, which starts the analytics SDK through its
 * provider and then MainActivity; this class plays an earlier run's stored messages, the SDK's
 * server and the system's job scheduler, the Dart side and the ads SDK, and prints what comes back.
 * Inputs: -DconfigKey, -DconfigValue, -DparcelStatus, -DinstalledPackage, -DmissingPackage, -Dheadline, -DcallToAction.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val configKey = System.getProperty("configKey", "messageCountToTriggerRequest")
        val server = MockWebServer()
        // The first response is the config body, built from the configured key and value.
        server.enqueue(MockResponse().setBody("""{"$configKey":"${System.getProperty("configValue", "5")}"}"""))
        val parcelStatus = System.getProperty("parcelStatus", "200").toInt()
        // The second response answers the parcel post; a 204 gets an empty body.
        server.enqueue(MockResponse().setResponseCode(parcelStatus).setBody(if (parcelStatus == 204) "" else "{}"))
        // The base URL goes into the manifest metadata before the provider starts, so the core
        // picks up the mock server.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putString(CoreInitializer.BASE_URL_KEY, server.url("/").toString())
        val stored = app.getSharedPreferences(CoreComponent.MESSAGES_PREFERENCES, 0)
        // One unparseable entry sits beside three valid messages to show what restore keeps; each
        // message's type is its id's prefix, for example "event" for "event-1".
        stored.edit().putString("broken", "{not json").apply {
            for ((id, priority) in listOf("event-1" to "WHENEVER", "event-2" to "IMMEDIATE", "session-1" to "WHENEVER"))
                putString(id, """{"id":"$id","type":"${id.substringBefore('-')}","sendPriority":"$priority"}""")
        }.commit()
        // Starting the provider initialises the SDK and registers its core component in
        // SdkRegistry.
        Robolectric.setupContentProvider(SdkInitProvider::class.java)
        val core = SdkRegistry.getComponent(CoreComponent::class.java) as CoreComponent
        println("analytics core registered: ${SdkRegistry.componentsByName["Core"] === core}, initialized: ${SdkRegistry.initialized}")
        // Sorted so the printed output is stable between runs.
        println("messages restored: ${core.messageStore.messageTypeCounts.toSortedMap()}, stored entries kept: ${stored.all.keys.sorted()}")
        val tasks = core.taskScheduler.scheduledTasks
        println("parcel poster requested: ${tasks.containsKey(ParcelPosterTask.Options::class.java)}, config fetch every " +
            (tasks[ConfigFetchTask.Options::class.java] as ConfigFetchTask.Options).interval.toReadableString())
        // Runs a task with a result that completes a future on success or retry, and waits at most
        // 5 seconds; get throws if neither arrives in that time.
        fun run(perform: (TaskResult) -> Unit): String {
            val outcome = CompletableFuture<String>()
            perform(object : TaskResult {
                override fun success() { outcome.complete("success") }

                override fun retry() { outcome.complete("retry") }
            })
            return outcome.get(5, TimeUnit.SECONDS)
        }
        println("config task: ${run(ConfigFetchTask()::perform)}, $configKey = ${core.config.getString(configKey, "(none)")}")
        val parcelOutcome = run(ParcelPosterTask()::perform)
        // The first recorded request is the config fetch and is discarded; the second is the
        // parcel post.
        server.takeRequest()
        // Pulls each message id from the parcel body by matching the id that comes just before its
        // type field.
        val sent = Regex("""\{"id":"([^"]+)","type"""").findAll(server.takeRequest().body.readUtf8()).map { it.groupValues[1] }
        println("parcel task: $parcelOutcome, server received ${sent.sorted().toList()}, stored entries left: ${stored.all.keys.sorted()}")
        server.shutdown()

        val installed = System.getProperty("installedPackage", "com.example.installed")
        val missing = System.getProperty("missingPackage", "com.example.missing")
        // The package is installed before the activity is built, so the flavor channel can see it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = installed })
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val engine = controller.get().flutterEngine!!

        val channel = MethodChannel(engine.dartExecutor.binaryMessenger, FlavorMethodChannel.CHANNEL_NAME)
        // Asks about one installed and one missing package; the replies print as they arrive.
        for (name in listOf(installed, missing)) {
            channel.invokeMethod("isAppInstalled", name, object : MethodChannel.Result {
                override fun success(result: Any?) = println("isAppInstalled($name): $result")

                override fun notImplemented() = println("isAppInstalled($name): not implemented")
            })
        }

        val ads = engine.plugins.get(GoogleMobileAdsPlugin::class.java) as GoogleMobileAdsPlugin
        val ad = NativeAd(System.getProperty("headline", "Sample headline"), System.getProperty("callToAction", "Install"), MediaContent())
        val view = ads.createNativeAd(MainActivity.NATIVE_FACTORY_ID, ad, null)!!
        println("native ad view: headline '${(view.headlineView as TextView).text}', " +
            "call to action '${(view.callToActionView as TextView).text}'")

        val messaging = engine.plugins.get(MessagingPlugin::class.java) as MessagingPlugin
        println("messaging handler holds MainActivity: ${messaging.handler?.activity === controller.get()}")

        // After destroy, the factory lookup shows whether the activity unregistered it.
        controller.destroy()
        println("after destroy, factory ${MainActivity.NATIVE_FACTORY_ID} registered: " +
            "${ads.createNativeAd(MainActivity.NATIVE_FACTORY_ID, ad, null) != null}")
    }
}
