/*
 * Tests dotted package names against a pattern, rejecting malformed patterns when it is
 * constructed. The pattern and the name are both split on dots and walked together recursively,
 * segment by segment.
 */
package io.github.garlavex.nullmarked

/**
 * A dotted package name; a `*` segment stands for exactly one name and a `**` segment for any
 * number of names, none included.
 */
class PackagePattern(identifier: String) {

  private val segments = identifier.split('.')

  init {
    if (!segments.all(::isValidSegment)) {
      throw InvalidInputException("Invalid package pattern: '$identifier'")
    }
  }

  fun matches(packageName: String): Boolean {
    return matches(segments, packageName.split('.'))
  }

  private fun matches(pattern: List<String>, names: List<String>): Boolean {
    if (pattern.isEmpty()) return names.isEmpty()
    val segment = pattern.first()
    if (segment == "**") {
      // `**` first tries to match zero names, and otherwise swallows one name and retries; for
      // example, `**.a` on com.x.a swallows com and then x.
      return matches(pattern.drop(1), names) || (names.isNotEmpty() && matches(pattern, names.drop(1)))
    }
    return names.isNotEmpty() &&
        (segment == "*" || segment == names.first()) &&
        matches(pattern.drop(1), names.drop(1))
  }

  /**
   * An empty segment, as from `com..x`, fails here, and so does a segment starting with a digit or
   * mixing `*` with letters.
   */
  private fun isValidSegment(segment: String): Boolean {
    return segment == "*" ||
        segment == "**" ||
        (segment.isNotEmpty() &&
            Character.isJavaIdentifierStart(segment.first()) &&
            segment.drop(1).all(Character::isJavaIdentifierPart))
  }
}
