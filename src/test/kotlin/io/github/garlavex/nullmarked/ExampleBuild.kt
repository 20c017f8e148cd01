package io.github.garlavex.nullmarked

import java.io.File
import kotlin.system.exitProcess
import org.gradle.testfixtures.ProjectBuilder

/**
 * Does Gradle's part for a project directory: builds it with ProjectBuilder from Gradle's own
 * runtime, applies its build.gradle and runs the actions of each named task in the given order.
 * Usage: `<project dir> <task>...`.
 */
fun main(args: Array<String>) {
  val projectDir = File(args[0]).absoluteFile
  val status =
      try {
        val project =
            ProjectBuilder.builder()
                .withProjectDir(projectDir)
                .withGradleUserHomeDir(File(projectDir, ".gradle"))
                .build()
        project.apply(mapOf("from" to File(projectDir, "build.gradle")))
        for (name in args.drop(1)) {
          val task = project.tasks.getByName(name)
          println("> Task :$name")
          task.actions.forEach { it.execute(task) }
        }
        0
      } catch (e: Exception) {
        generateSequence<Throwable>(e) { it.cause }.forEach { System.err.println(it.message) }
        1
      }
  // ProjectBuilder may leave threads that would keep the JVM running.
  exitProcess(status)
}
