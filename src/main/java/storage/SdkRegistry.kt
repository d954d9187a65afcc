/*
 * Process-wide registry holding the static list of initializers, the app credentials and the
 * components that are set up at runtime. Each initializer gives a class name to load and the names
 * of other entries it depends on, and in this list every dependency appears earlier than the entry
 * that needs it. registerComponent writes a component into two maps, one keyed by class and one by
 * name. getComponent looks components up by class only, and componentsByName serves lookups by
 * name.
 */
package storage

import app.component.SdkComponent
import app.init.InitializerInfo

/**
 * This registry is used internally to manage services
 * and communication between them.
 */
internal object SdkRegistry {

    /**
     * Contains a list of all services.
     */
    val initializers = listOf<InitializerInfo>(
        InitializerInfo(
            name = "Core",
            initFunctionName = "ir.metrix.CoreInitializer",
            dependencies = listOf()
        ),
        InitializerInfo(
            name = "Sentry",
            initFunctionName = "ir.metrix.sentry.SentryInitializer",
            dependencies = listOf("Core")
        ),
        InitializerInfo(
            name = "Lifecycle",
            initFunctionName = "ir.metrix.lifecycle.LifecycleInitializer",
            dependencies = listOf("Core")
        ),
        InitializerInfo(
            name = "Session",
            initFunctionName = "ir.metrix.session.SessionInitializer",
            dependencies = listOf("Core", "Sentry", "Lifecycle")
        ),
        InitializerInfo(
            name = "Referrer",
            initFunctionName = "ir.metrix.referrer.ReferrerInitializer",
            dependencies = listOf("Core")
        ),
        InitializerInfo(
            name = "Attribution",
            initFunctionName = "ir.metrix.attribution.AttributionInitializer",
            dependencies = listOf("Core", "Sentry", "Lifecycle", "Referrer")
        ),
        InitializerInfo(
            name = "Analytics",
            initFunctionName = "ir.metrix.analytics.AnalyticsInitializer",
            dependencies = listOf("Core", "Sentry", "Session")
        ),
        InitializerInfo(
            name = "Deeplink",
            initFunctionName = "ir.metrix.deeplink.DeeplinkInitializer",
            dependencies = listOf("Core")
        ),
        InitializerInfo(
            name = "Notification",
            initFunctionName = "ir.metrix.notification.NotificationInitializer",
            dependencies = listOf("Core")
        )
    )

    /**
     * Both are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appId: String
    lateinit var apiKey: String
    private val componentsByClass = mutableMapOf<Class<*>, SdkComponent?>()
    val componentsByName = mutableMapOf<String, SdkComponent?>()
    internal var initialized = false

    // it's nullable since it might return null if component is not available at all.
    fun getComponent(componentClass: Class<*>): SdkComponent? {
        // Returns null when no component was registered for the class.
        return componentsByClass[componentClass]
    }

    fun registerComponent(name: String, componentClass: Class<*>, component: SdkComponent) {
        // Registering again under the same class or name replaces the earlier component; the two
        // maps are keyed separately, so reusing a name with another class leaves the old class
        // entry in place.
        componentsByClass[componentClass] = component
        componentsByName[name] = component
    }
}
