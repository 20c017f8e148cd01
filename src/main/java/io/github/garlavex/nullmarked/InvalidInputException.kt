package io.github.garlavex.nullmarked

import org.gradle.api.InvalidUserDataException

/** Thrown when plugin inputs are invalid. */
class InvalidInputException(message: String) : InvalidUserDataException(message)
