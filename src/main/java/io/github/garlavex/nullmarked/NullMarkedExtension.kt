/*
 * Holds the root settings and package rules, and gives them to every per-source-set spec as
 * defaults. Each source set in the container gets the root properties as conventions and the root
 * rules as a lazy prefix of its own rule list. The `sourceSet` methods create or reuse entries by
 * name.
 */
package io.github.garlavex.nullmarked

import javax.inject.Inject
import org.gradle.api.Action
import org.gradle.api.NamedDomainObjectContainer
import org.gradle.api.model.ObjectFactory
import org.gradle.api.provider.Property
import org.gradle.api.provider.Provider

/** Root plugin configuration. Source sets inherit its settings and package rules by convention. */
abstract class NullMarkedExtension @Inject constructor(objects: ObjectFactory) {

  abstract val enabled: Property<Boolean>
  abstract val headerEnabled: Property<Boolean>
  abstract val verifyOnly: Property<Boolean>
  abstract val jspecifyVersion: Property<String>

  private val packagesSpec = objects.newInstance(NullMarkedPackagesSpec::class.java)

  private val packageSelectionRules = packagesSpec.rules

  val sourceSets: NamedDomainObjectContainer<NullMarkedSourceSetSpec> =
      objects.domainObjectContainer(NullMarkedSourceSetSpec::class.java) { name ->
        objects.newInstance(NullMarkedSourceSetSpec::class.java, name)
      }

  init {
    // `all` runs for source sets that already exist and for ones added later, so no entry misses
    // the root defaults; an explicit value on a source set replaces its convention.
    sourceSets.all {
      enabled.convention(this@NullMarkedExtension.enabled)
      headerEnabled.convention(this@NullMarkedExtension.headerEnabled)
      verifyOnly.convention(this@NullMarkedExtension.verifyOnly)
      // This runs when the entry is added, before any configuration action, so root rules come
      // ahead of the source set's own rules; the provider is lazy, so root rules added later still
      // appear.
      inheritPackageSelectionRules(this@NullMarkedExtension.getPackageSelectionRules())
    }
  }

  fun packages(configuration: Action<in NullMarkedPackagesSpec>) {
    configuration.execute(packagesSpec)
  }

  /**
   * `maybeCreate` returns the existing entry for a repeated name instead of adding a duplicate.
   */
  fun sourceSet(name: String) {
    sourceSets.maybeCreate(name)
  }

  fun sourceSet(name: String, configuration: Action<in NullMarkedSourceSetSpec>) {
    val sourceSet = sourceSets.maybeCreate(name)
    configuration.execute(sourceSet)
  }

  internal fun getPackageSelectionRules(): Provider<List<PackageRule>> {
    return packageSelectionRules
  }
}
