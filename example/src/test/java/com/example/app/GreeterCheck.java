/*
 * Checks that Greeter greets Ann as "Hello, Ann!", throwing AssertionError when the text differs
 * and ending silently otherwise.
 */
package com.example.app;

import com.example.app.api.Greeter;
import com.example.app.model.Person;

public class GreeterCheck {
    public static void main(String[] args) {
        if (!new Greeter().greet(new Person("Ann")).equals("Hello, Ann!")) {
            throw new AssertionError();
        }
    }
}
