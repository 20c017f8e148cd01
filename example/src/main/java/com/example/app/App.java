/*
 * Prints to standard output the greeting Greeter returns for a Person named World.
 */
package com.example.app;

import com.example.app.api.Greeter;
import com.example.app.model.Person;

public class App {
    public static void main(String[] args) {
        System.out.println(new Greeter().greet(new Person("World")));
    }
}
