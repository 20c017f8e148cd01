package io.github.garlavex.nullmarked

/** Represents the Maven coordinate of the JSpecify dependency. */
data class JSpecifyCoordinate(val group: String, val name: String, val version: String)
