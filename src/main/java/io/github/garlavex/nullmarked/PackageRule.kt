package io.github.garlavex.nullmarked

/** One include or exclude rule, as written in a `packages { }` block. */
data class PackageRule(val included: Boolean, val identifier: String) {

  /** The string form the tasks take as input: `+` or `-`, then the pattern. */
  fun encode(): String {
    return (if (included) "+" else "-") + identifier
  }

  companion object {
    fun decode(encoded: String): PackageRule {
      return PackageRule(encoded.startsWith("+"), encoded.substring(1))
    }
  }
}
