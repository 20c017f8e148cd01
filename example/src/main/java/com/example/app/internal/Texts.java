/*
 * Wraps a name as "Hello, <name>!"; a null name yields "Hello, null!".
 */
package com.example.app.internal;

public final class Texts {
    public static String hello(String name) {
        return "Hello, " + name + "!";
    }
}
