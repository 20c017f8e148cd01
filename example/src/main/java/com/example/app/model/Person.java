/*
 * Holds a person's name as a record component, read through name() by Greeter.
 */
package com.example.app.model;

public record Person(String name) {}
