package app.component

/**
 * A part of the SDK that registers itself in the SdkRegistry.
 */
interface SdkComponent
