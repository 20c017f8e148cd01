/*
 * Checks PackagePattern matching for literal, `*` and `**` segments, and that malformed patterns
 * raise InvalidInputException naming the pattern.
 */
package io.github.garlavex.nullmarked

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PackageFilterTest {

  @Test
  fun `each pattern form matches its packages`() {
    val names = listOf("com", "com.x", "com.x.a", "com.x.a.b", "com.y.a")
    fun matched(pattern: String) = names.filter(PackagePattern(pattern)::matches)
    assertEquals(listOf("com.x"), matched("com.x"))
    assertEquals(listOf("com.x.a", "com.y.a"), matched("com.*.a"))
    // `**` can match no names, so com.x itself matches com.x.**.
    assertEquals(listOf("com.x", "com.x.a", "com.x.a.b"), matched("com.x.**"))
    assertEquals(listOf("com.x.a", "com.y.a"), matched("**.a"))
    // Either `**` may be empty: com.y.a matches with the first taking y and the second taking
    // nothing.
    assertEquals(listOf("com.x.a", "com.x.a.b", "com.y.a"), matched("com.**.a.**"))
  }

  @Test
  fun `an invalid pattern is named in the error`() {
    for (pattern in listOf("com..x", "com.1x", "com.x*")) {
      val error = assertThrows<InvalidInputException> { PackagePattern(pattern) }
      assertEquals("Invalid package pattern: '$pattern'", error.message)
    }
  }
}
