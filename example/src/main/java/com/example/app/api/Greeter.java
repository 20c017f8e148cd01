/*
 * Turns a Person into a greeting by passing its name to Texts.hello.
 */
package com.example.app.api;

import com.example.app.internal.Texts;
import com.example.app.model.Person;

public class Greeter {
    public String greet(Person person) {
        return Texts.hello(person.name());
    }
}
