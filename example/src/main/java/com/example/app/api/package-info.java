/** The package's own descriptor: the plugin leaves it alone. */
@org.jspecify.annotations.NullMarked
package com.example.app.api;
