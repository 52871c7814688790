@file:JvmName("SeltelorValues")

package com.seltelor.work

/**
 * The plain form in which most callers ask String?.isNullForSeltelor(); its JVM name would clash beside it.
 */
fun isNullForSeltelor(value: String?): Boolean = value.isNullForSeltelor()
