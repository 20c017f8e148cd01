/*
 * Holds one source set's overrides for the root settings, plus its own package rules. Inherited
 * root rules and locally added rules share one list property, and a lazy mapping turns that list
 * into strings.
 */
package io.github.garlavex.nullmarked

import javax.inject.Inject
import org.gradle.api.Action
import org.gradle.api.Named
import org.gradle.api.model.ObjectFactory
import org.gradle.api.provider.Property
import org.gradle.api.provider.Provider

/** Per-source-set configuration override. */
abstract class NullMarkedSourceSetSpec : Named {

  abstract val enabled: Property<Boolean>
  abstract val headerEnabled: Property<Boolean>
  abstract val verifyOnly: Property<Boolean>

  internal val packageSelectionRules: Provider<List<PackageRule>>

  private val name: String

  private val packagesSpec: NullMarkedPackagesSpec

  @Inject
  constructor(name: String, objects: ObjectFactory) {
    this.name = name
    packagesSpec = objects.newInstance(NullMarkedPackagesSpec::class.java)
    // This is the same list property that `packages` and `inheritPackageSelectionRules` add to, so
    // reads see inherited and local rules together.
    this.packageSelectionRules = packagesSpec.rules
  }

  override fun getName(): String {
    return name
  }

  fun packages(configuration: Action<in NullMarkedPackagesSpec>) {
    configuration.execute(packagesSpec)
  }

  internal fun inheritPackageSelectionRules(rules: Provider<List<PackageRule>>) {
    packagesSpec.rules.addAll(rules)
  }

  /**
   * The mapping is lazy, so rules added after this call still show up when the provider is read.
   */
  internal fun encodedPackageSelectionRules(): Provider<List<String>> {
    return packageSelectionRules.map { rules -> rules.map(PackageRule::encode) }
  }
}
