package io.github.garlavex.nullmarked

/**
 * Declares no members and holds no state.
 */
internal class ResourceAnchor
