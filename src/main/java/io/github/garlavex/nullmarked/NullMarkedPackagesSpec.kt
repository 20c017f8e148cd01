package io.github.garlavex.nullmarked

import javax.inject.Inject
import org.gradle.api.model.ObjectFactory
import org.gradle.api.provider.ListProperty

/** Shared DSL used to configure package filtering rules. */
abstract class NullMarkedPackagesSpec @Inject constructor(objects: ObjectFactory) {

  internal val rules: ListProperty<PackageRule> = objects.listProperty(PackageRule::class.java)

  /** Excludes the selected package patterns from descriptor generation. */
  fun exclude(vararg packages: String) {
    addRules(false, packages)
  }

  /** Includes the selected package patterns in descriptor generation. */
  fun include(vararg packages: String) {
    addRules(true, packages)
  }

  /**
   * Rules are appended in call order, one per pattern. An empty call adds nothing, and repeated
   * patterns are kept as separate rules.
   */
  private fun addRules(included: Boolean, packages: Array<out String>) {
    rules.addAll(packages.map { PackageRule(included, it) })
  }
}
