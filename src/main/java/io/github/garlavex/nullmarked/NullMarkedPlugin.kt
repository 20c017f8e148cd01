package io.github.garlavex.nullmarked

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaBasePlugin
import org.gradle.api.tasks.SourceSet
import org.gradle.api.tasks.SourceSetContainer

/** Joins the `nullmarked` extension and its tasks to every Java source set. */
class NullMarkedPlugin : Plugin<Project> {

  override fun apply(project: Project) {
    val extension = project.extensions.create("nullmarked", NullMarkedExtension::class.java)
    extension.enabled.convention(true)
    extension.headerEnabled.convention(true)
    extension.verifyOnly.convention(false)
    extension.jspecifyVersion.convention(DEFAULT_JSPECIFY.version)

    // Runs now or once the java plugin is applied, and `all` reaches source sets added later.
    project.pluginManager.withPlugin("java") {
      project.extensions.getByType(SourceSetContainer::class.java).all {
        val sourceSet = this
        extension.sourceSet(sourceSet.name) { registerTasks(project, extension, sourceSet, this) }
      }
    }
  }

  private fun registerTasks(
      project: Project,
      extension: NullMarkedExtension,
      sourceSet: SourceSet,
      spec: NullMarkedSourceSetSpec,
  ) {
    val outputDir = project.layout.buildDirectory.dir("generated/sources/nullmarked/${sourceSet.name}")
    val generateName = sourceSet.getTaskName("generate", "PackageInfo")
    val generate =
        project.tasks.register(generateName, GeneratePackageInfoTask::class.java) {
          generationEnabled.set(
              spec.enabled.zip(spec.verifyOnly) { enabled, verifyOnly -> enabled && !verifyOnly })
          headerEnabled.set(spec.headerEnabled)
          packageSelectionRules.set(spec.encodedPackageSelectionRules())
          // Plain files, not the source set's dirs, which hold this task's output and would make
          // the task depend on itself.
          sourceDirectories.from(project.provider { sourceSet.java.srcDirs - outputDir.get().asFile })
          outputDirectory.set(outputDir)
        }
    // compileJava now runs the task first and compiles what it writes.
    sourceSet.java.srcDir(generate)

    val verifyName = sourceSet.getTaskName("verify", "PackageInfo")
    val verify =
        project.tasks.register(verifyName, VerifyPackageInfoTask::class.java) {
          verificationEnabled.set(spec.enabled)
          verifyOnly.set(spec.verifyOnly)
          packageSelectionRules.set(spec.encodedPackageSelectionRules())
          sourceDirectories.from(sourceSet.java.sourceDirectories)
          buildCacheMarker.set(project.layout.buildDirectory.file("nullmarked/$verifyName"))
        }
    project.tasks.named(JavaBasePlugin.CHECK_TASK_NAME) { dependsOn(verify) }

    project.dependencies.addProvider(
        sourceSet.implementationConfigurationName,
        extension.jspecifyVersion.map { "${DEFAULT_JSPECIFY.group}:${DEFAULT_JSPECIFY.name}:$it" })
  }

  private companion object {
    val DEFAULT_JSPECIFY = JSpecifyCoordinate("org.jspecify", "jspecify", "1.0.0")
  }
}
