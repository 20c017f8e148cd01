package io.github.garlavex.nullmarked

import org.gradle.api.DefaultTask
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.CacheableTask
import org.gradle.api.tasks.IgnoreEmptyDirectories
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.PathSensitive
import org.gradle.api.tasks.PathSensitivity
import org.gradle.api.tasks.TaskAction
import org.gradle.api.tasks.VerificationException

/**
 * Verifies that eligible packages contain `package-info.java` files.
 *
 * The task fails the build when at least one eligible package is missing `package-info.java`. On
 * success, it records an output marker so Gradle can cache and reuse the task result.
 */
@CacheableTask
internal abstract class VerifyPackageInfoTask : DefaultTask() {

  /** Whether package verification should run. */
  @get:Input abstract val verificationEnabled: Property<Boolean>

  /** Whether missing package-info files should be reported instead of generated. */
  @get:Input abstract val verifyOnly: Property<Boolean>

  /** Package inclusion and exclusion selector rules. */
  @get:Input abstract val packageSelectionRules: ListProperty<String>

  /** Source directories scanned while checking package selection eligibility. */
  @get:InputFiles
  @get:IgnoreEmptyDirectories
  @get:PathSensitive(PathSensitivity.RELATIVE)
  abstract val sourceDirectories: ConfigurableFileCollection

  /** Marker file used as the task output so successful verification can be cached. */
  @get:OutputFile abstract val buildCacheMarker: RegularFileProperty

  init {
    // Defaults: verification on, verify-only off, no selection rules.
    verificationEnabled.convention(true)
    verifyOnly.convention(false)
    packageSelectionRules.convention(emptyList())
  }

  /**
   * Recomputes missing packages during execution and fails fast with a detailed error message.
   *
   * When verification succeeds, a marker output is written to represent a cacheable successful
   * result.
   */
  @TaskAction
  fun verifyPackageInfos() {
    val missingPackages = findMissingPackages()
    if (missingPackages.isNotEmpty()) {
      throw VerificationException(missingPackagesMessage(missingPackages))
    }

    // Reached only when nothing is missing, which includes runs with verification disabled, so the
    // marker is written for those too.
    writeBuildCacheMarker()
  }

  private fun findMissingPackages(): List<String> {
    // Disabled verification reports no missing packages, so the task still succeeds.
    return if (verificationEnabled.get()) {
      // Sorted so the failure message lists packages in a stable order, whatever order the scan
      // returns them in.
      findPackagesWithoutPackageInfo(sourceDirectories.files, packageSelectionRules.get()).sorted()
    } else {
      emptyList()
    }
  }

  private fun missingPackagesMessage(missingPackages: List<String>): String {
    return buildString {
      append("Found ${missingPackages.size} package(s) without a package-info.java:\n")
      missingPackages.forEach { append("  - $it\n") }
      append("Add a package-info.java to each of them, or exclude them via nullmarked.packages")
      // The generation hint appears only in verify-only mode.
      if (verifyOnly.get()) {
        append(", or let the plugin generate them by disabling nullmarked.verifyOnly")
      }
      append(".")
    }
  }

  private fun writeBuildCacheMarker() {
    val marker = buildCacheMarker.get().asFile
    // The marker's directory may not exist yet, and writeText does not create parent directories.
    marker.parentFile.mkdirs()
    // Fixed content keeps the output identical across every successful run.
    marker.writeText("OK\n")
  }
}
