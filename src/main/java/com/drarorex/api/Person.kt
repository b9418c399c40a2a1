/*
 * Holds an immutable name, surname and age, built either directly or through a chained builder;
 * fields the builder never sets become empty strings and 0.
 */
package com.drarorex.api

class Person(val name: String,
        val surname: String,
        val age: Int) {

    companion object {
        class Builder {
            private var name: String = ""
            private var surname: String = ""
            private var age: Int = 0

            fun name(name : String) = apply { this.name = name }
            fun surname(surname: String) = apply { this.surname = surname }
            fun age(age: Int) = apply { this.age = age}
            fun build() = Person(name, surname, age)
        }
    }
}
