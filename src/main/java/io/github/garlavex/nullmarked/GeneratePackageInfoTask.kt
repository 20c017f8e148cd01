/*
 * Builds the package descriptors for a set of source directories as a cacheable Gradle task. The
 * task action first computes a map from package name to expected descriptor content, then lists
 * the descriptors already in the output directory. It passes both to a pruning step before handing
 * each expected entry to a creation step. When generation is disabled the expected map is empty,
 * so the creation loop runs zero times.
 */
package io.github.garlavex.nullmarked

import org.gradle.api.DefaultTask
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.CacheableTask
import org.gradle.api.tasks.IgnoreEmptyDirectories
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.PathSensitive
import org.gradle.api.tasks.PathSensitivity
import org.gradle.api.tasks.SkipWhenEmpty
import org.gradle.api.tasks.TaskAction

/**
 * Task responsible for generating missing `package-info.java` files and pruning stale generated
 * ones from the output directory.
 */
@CacheableTask
abstract class GeneratePackageInfoTask : DefaultTask() {

  @get:Input abstract val generationEnabled: Property<Boolean>

  @get:Input abstract val headerEnabled: Property<Boolean>

  @get:Input abstract val packageSelectionRules: ListProperty<String>

  /**
   * Gradle skips the task when these directories hold no files, and directories without files
   * count as empty.
   */
  @get:InputFiles
  @get:SkipWhenEmpty
  @get:IgnoreEmptyDirectories
  @get:PathSensitive(PathSensitivity.RELATIVE)
  abstract val sourceDirectories: ConfigurableFileCollection

  @get:OutputDirectory abstract val outputDirectory: DirectoryProperty

  /**
   * These conventions apply only when the build sets no value of its own, so an unconfigured task
   * generates descriptors with headers and no package rules.
   */
  init {
    generationEnabled.convention(true)
    headerEnabled.convention(true)
    packageSelectionRules.convention(emptyList())
  }

  @TaskAction
  fun generatePackageInfos() {
    val outputDir = outputDirectory.get().asFile
    // The directory is created before it is scanned, so the listing step also gets a real
    // directory on a first run.
    outputDir.mkdirs()

    // Both views are taken before pruning, so the creation loop still receives the listing from
    // before any files were removed.
    val expectedContents = findAllExpectedPackageInfos()
    val existingFiles = findExistingPackageInfos(outputDir)

    // remove stale generated descriptors
    prunePackages(existingFiles, expectedContents, outputDir)

    // create missing descriptors
    for ((packageName, content) in expectedContents) {
      ensurePackageInfoFile(existingFiles, packageName, outputDir, content)
    }
  }

  private fun findAllExpectedPackageInfos(): Map<String, String> {
    // A disabled task still runs pruning, but against an empty expected map.
    return if (generationEnabled.get()) {
      computeExpectedPackageInfos(
          sourceDirectories = sourceDirectories.files,
          packageSelectionRules = packageSelectionRules.get(),
          headerEnabled = headerEnabled.get(),
          pluginVersion = PLUGIN_VERSION,
      )
    } else {
      emptyMap()
    }
  }
}
