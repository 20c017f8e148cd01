package io.github.garlavex.nullmarked

import java.util.Properties

/**
 * Declares no members and holds no state.
 */
internal class ResourceAnchor

/** The project's version, which the build writes into the resource beside [ResourceAnchor]. */
internal val PLUGIN_VERSION: String =
    ResourceAnchor::class.java.getResourceAsStream("nullmarked.properties")!!.use { stream ->
      Properties().apply { load(stream) }.getProperty("version")
    }
