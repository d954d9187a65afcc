// Stand-in for Flutter's v1 PluginRegistry type (the host, not rebuilt); the v1 embedding that
// handed it in is gone, so it has no members.
package io.flutter.plugin.common

interface PluginRegistry
