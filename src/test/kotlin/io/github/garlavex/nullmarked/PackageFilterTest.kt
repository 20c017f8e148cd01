package io.github.garlavex.nullmarked

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PackageFilterTest {

  private fun filter(vararg rules: PackageRule) = PackageFilter(rules.map(PackageRule::encode))

  @Test
  fun `the last matching rule decides and a package that matches none is kept`() {
    val filter = filter(PackageRule(false, "com.x.**"), PackageRule(true, "com.x.api"), PackageRule(false, "com.y"))
    assertTrue(filter.isExcluded("com.x.impl"))
    assertFalse(filter.isExcluded("com.x.api"))
    assertTrue(filter.isExcluded("com.y"))
    assertFalse(filter.isExcluded("com.z"))
  }

  @Test
  fun `each pattern form matches its packages`() {
    val names = listOf("com", "com.x", "com.x.a", "com.x.a.b", "com.y.a")
    fun matched(pattern: String) = names.filter(PackagePattern(pattern)::matches)
    assertEquals(listOf("com.x"), matched("com.x"))
    assertEquals(listOf("com.x.a", "com.y.a"), matched("com.*.a"))
    assertEquals(listOf("com.x", "com.x.a", "com.x.a.b"), matched("com.x.**"))
    assertEquals(listOf("com.x.a", "com.y.a"), matched("**.a"))
    assertEquals(listOf("com.x.a", "com.x.a.b", "com.y.a"), matched("com.**.a.**"))
  }

  @Test
  fun `an invalid pattern is named in the error`() {
    for (pattern in listOf(" ", "com..x", "com.1x", "com.x*", "com.")) {
      val error = assertThrows<InvalidInputException> { PackagePattern(pattern) }
      assertEquals("Invalid package pattern: '$pattern'", error.message)
    }
  }
}
