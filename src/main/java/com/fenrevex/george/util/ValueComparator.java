/*
 * Generic single-method contract: given two values of one type, it returns a value of that same
 * type, with the rule left to each implementation.
 */
package com.fenrevex.george.util;

public interface ValueComparator<T> {
    T compare(T v1, T v2);
}
