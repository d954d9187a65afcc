package ir.metrix

import android.content.Context
import app.core.ApplicationInfoHelper
import app.core.ManifestMetadataReader
import app.init.Initializer
import logging.logger
import storage.SdkRegistry

/**
 * Starts the core: reads the app id and the API's base URL from the manifest's meta-data, builds
 * the core, registers it under "Core", schedules the config fetch and marks the core ready, which
 * restores the stored messages.
 */
internal class CoreInitializer : Initializer {
    override fun initialize(context: Context) {
        val metadata = ManifestMetadataReader(ApplicationInfoHelper(context))
        val appId = metadata.getNonBlankString(APP_ID_KEY)
        val baseUrl = metadata.getNonBlankString(BASE_URL_KEY)
        if (appId == null || baseUrl == null) {
            return logger.error("Core", "The manifest has no $APP_ID_KEY or $BASE_URL_KEY meta-data", null)
        }
        SdkRegistry.appId = appId
        val core = CoreComponent(context, baseUrl)
        SdkRegistry.registerComponent("Core", CoreComponent::class.java, core)
        core.config.scheduleFetch()
        core.lifecycle.markReady()
    }

    companion object {
        const val APP_ID_KEY = "sdk.app_id"
        const val BASE_URL_KEY = "sdk.base_url"
    }
}
