/*
 * Matches enum constant names against a string, ignoring case; getFirstValue throws
 * NoSuchElementException when nothing matches.
 */
package com.cyratro.sdk.utils.enums

inline fun <reified E : Enum<E>> contains(value: String): Boolean {
    return enumValues<E>().any { it.name.toLowerCase() == value.toLowerCase() }
}

inline fun <reified E : Enum<E>> getFirstValue(value: String): E {
    return enumValues<E>().first { it.name.toLowerCase() == value.toLowerCase() }
}
