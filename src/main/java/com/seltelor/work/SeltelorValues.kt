@file:JvmName("SeltelorValues")

package com.seltelor.work

/**
 * The plain form in which most callers ask String?.isNotNullForSeltelor(); its JVM name would clash beside it.
 */
fun isNotNullForSeltelor(value: String?): Boolean = value.isNotNullForSeltelor()
