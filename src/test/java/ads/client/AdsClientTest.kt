/*
 * Robolectric tests of the ads client. They cover the LiteSdkInfo stub and proxy over a binder,
 * the two binder converters, loader tasks building remotely, locally or as a fallback, the error
 * forwarder, and the listener batch notifier ending initialization. The last two tests use the
 * process-wide AdsRegistry.
 */
package ads.client

import android.os.Binder
import android.os.IInterface
import android.os.Parcel
import com.google.android.gms.ads.internal.client.zze
import com.google.android.gms.ads.internal.client.zzey
import com.google.android.gms.ads.internal.client.zzr
import com.google.android.gms.internal.ads.zzaxn
import com.google.android.gms.internal.ads.zzbon
import j5.WrappedObject
import m4.AdErrorInfo
import m4.ErrorReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import t4.InitializationListener
import t4.InitializationResult
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdsClientTest {
    private val creator = object : zzbon() {}
    /**
     * Local implementation; asInterface hands back this same object, and it also answers the
     * transactions that the remote binder passes on.
     */
    private val stub = object : LiteSdkInfoStub() {
        override fun getLiteSdkVersion() = zzey("25.1.0")

        override fun getAdapterCreator() = creator
    }

    @Test
    fun liteSdkInfoAnswersOverABinder() {
        // asInterface gives null for a null binder and returns the stub itself when the binder is
        // local.
        assertNull(LiteSdkInfoStub.asInterface(null))
        assertSame(stub, LiteSdkInfoStub.asInterface(stub))
        // A binder of another process: it has no local interface and hands transactions on.
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = stub.transact(code, data, reply, flags)
        }
        // Because remote answers queryLocalInterface with nothing, asInterface wraps it in
        // LiteSdkInfoProxy, whose calls go through transact to the stub and are unmarshalled on
        // return.
        val proxy = LiteSdkInfoStub.asInterface(remote)
        assertTrue(proxy is LiteSdkInfoProxy)
        assertEquals("25.1.0", proxy.liteSdkVersion.version)
        assertSame(creator, proxy.adapterCreator)
        val data = Parcel.obtain().apply { writeInterfaceToken("com.google.android.gms.ads.internal.client.ILiteSdkInfo") }
        // A transaction code that the stub does not handle makes transact return false, even with
        // the correct interface token.
        assertFalse(remote.transact(3, data, Parcel.obtain(), 0))
    }

    @Test
    fun binderConvertersReuseTheirOwnProxiesAndWrapOtherBinders() {
        // Each row holds a converter, the short interface name it targets, and the proxy
        // constructor whose class it is expected to produce.
        val kinds = listOf(
            Triple(AdLoaderBuilderCreatorFactory(), "IAdLoaderBuilderCreator", ::AdLoaderBuilderCreatorProxy),
            Triple(PreloaderCreatorFactory(), "IAdPreloaderCreator", ::PreloaderCreatorProxy))
        for ((converter, name, newProxy) in kinds) {
            assertNull(converter.convert(null))
            val binder = Binder()
            val wrapped = converter.convert(binder) as IInterface
            val descriptor = "com.google.android.gms.ads.internal.client.$name"
            // A binder with nothing attached is wrapped in a new proxy of the matching class that
            // holds that binder.
            assertEquals(newProxy(binder).javaClass, wrapped.javaClass)
            assertSame(binder, wrapped.asBinder())
            // Reads the private descriptor field of zzaxn by reflection to check the interface
            // name.
            assertEquals(descriptor, zzaxn::class.java.getDeclaredField("descriptor").apply { isAccessible = true }.get(wrapped))
            val existing = newProxy(binder)
            // Once the binder carries a proxy of this kind under the descriptor, convert returns
            // that proxy instead of wrapping again.
            binder.attachInterface(existing, descriptor)
            assertSame(existing, converter.convert(binder))
            // A local interface of another type under the same descriptor is not reused, so
            // convert wraps the binder anew.
            binder.attachInterface(stub, descriptor)
            assertNotSame(stub, converter.convert(binder))
        }
    }

    @Test
    fun loaderTasksBuildRemotelyLocallyOrFallBack() {
        val context = RuntimeEnvironment.getApplication()
        val size = zzr()
        val calls = mutableListOf<List<Any?>>()
        val made = object : AdManagerProxy {}
        // A dynamic proxy for AdCreator records each call's method name and arguments, unwrapping
        // WrappedObject arguments, and returns made.
        val adCreator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdCreator::class.java)) { _, method, args ->
            calls.add(listOf(method.name) + args.map { if (it is WrappedObject) it.wrapped else it })
            made
        } as AdCreator
        // The local factory records its arguments too, so the remote and local calls land in one
        // list in call order.
        val manager = AdsManager { c, s, unit, adapterCreator, mode -> calls.add(listOf(c, s, unit, adapterCreator, mode)); made }
        val search = SearchLoaderTask(manager, context, size, "search-unit")
        val interstitial = InterstitialLoaderTask(manager, context, size, "interstitial-unit", creator)
        assertEquals(List(4) { made },
            listOf(search.createRemote(adCreator), interstitial.createRemote(adCreator), search.createLocal(), interstitial.createLocal()))
        // Remotely, search asks for a banner ad manager without an adapter creator, while
        // interstitial passes creator. Locally, search passes null with mode 3 and interstitial
        // passes creator with mode 2.
        assertEquals(listOf(
            listOf("createBannerAdManager", context, size, "search-unit", 250930000),
            listOf("createInterstitialAdManager", context, size, "interstitial-unit", creator, 250930000),
            listOf(context, size, "search-unit", null, 3),
            listOf(context, size, "interstitial-unit", creator, 2)), calls)
        assertTrue(search.createFallback() is EmptyAdResult)
        assertTrue(interstitial.createFallback() is EmptyAdResult)
        // Each fallback writes one log entry under "Ads", the tag that AdsManager.recordFallback
        // uses.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size)
    }

    @Test
    fun errorForwarderHandsErrorsToTheReceiverRegisteredAtThatMoment() {
        val registry = AdsRegistry.getInstance()
        val forwarder = ErrorForwarder(ListenerHolder())
        // With no receiver set, the first error is dropped without failing.
        registry.setErrorReceiver(null)
        forwarder.handleError(zze(1, "lost", "ads"))
        val received = mutableListOf<AdErrorInfo?>()
        registry.setErrorReceiver(ErrorReceiver { received.add(it) })
        forwarder.handleError(zze(3, "no fill", "ads"))
        // A null error reaches the receiver as null.
        forwarder.handleError(null)
        // Only the two errors sent after the receiver was set arrive, and the zze's code, message
        // and domain come through as AdErrorInfo fields.
        assertEquals(2, received.size)
        assertEquals(listOf(3, "no fill", "ads"), received[0]!!.run { listOf(code, message, domain) })
        assertNull(received[1])
    }

    @Test
    fun listenerBatchNotifierEndsInitializationAndCallsEachListenerOnce() {
        val registry = AdsRegistry.getInstance()
        // Puts the shared registry mid-initialization with two pending listeners.
        AdsRegistry.setInitializing(registry, true)
        val results = mutableListOf<InitializationResult>()
        repeat(2) { AdsRegistry.getPendingListeners(registry).add(InitializationListener { results.add(it) }) }
        val statuses = listOf("adapter ready")
        // After the statuses are handed over, the flags flip, both listeners get the same
        // InitializationResult built from those statuses, and the pending list is left empty.
        ListenerBatchNotifier(registry, ListenerHolder()).zzb(statuses)
        assertFalse(registry.initializing)
        assertTrue(registry.initialized)
        assertEquals(2, results.size)
        assertSame(results[0], results[1])
        assertEquals(statuses, results[0].statuses)
        assertTrue(AdsRegistry.getPendingListeners(registry).isEmpty())
    }
}
