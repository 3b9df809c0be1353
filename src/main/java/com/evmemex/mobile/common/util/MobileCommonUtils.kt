/*
 * Marks unit-test runs with a JVM system property; only the exact string "true" counts.
 */
package com.evmemex.mobile.common.util

private const val UNIT_TEST_FLAG = "oneapp.unit.test"

fun isUnitTest(): Boolean {
    return System.getProperty(UNIT_TEST_FLAG) == "true"
}

fun setUnitTestFlag() {
    System.setProperty(UNIT_TEST_FLAG, "true")
}

fun clearUnitTestFlag() {
    System.clearProperty(UNIT_TEST_FLAG)
}
