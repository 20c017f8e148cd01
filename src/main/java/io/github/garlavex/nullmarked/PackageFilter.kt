package io.github.garlavex.nullmarked

/**
 * The last matching rule wins, so a later rule overrides an earlier one for the same package.
 */
class PackageFilter(encodedRules: List<String>) {

    /**
     * Each pattern is paired with true when its rule excludes, the inverse of the rule's included
     * flag.
     */
    private val rules = encodedRules.map(PackageRule::decode).map { PackagePattern(it.identifier) to !it.included }

    // The last matching rule decides; packages that match no rule are not excluded.
    fun isExcluded(packageName: String): Boolean {
        return rules.findLast { (pattern, _) ->
            pattern.matches(packageName)
        }?.second == true
    }
}
