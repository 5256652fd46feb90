package com.ixriza.sdk.core.util

/** Runs block; a failure is logged instead of thrown. */
fun tryCatch(block: () -> Unit) = com.ixriza.sdk.component.util.tryCatch(block) {}
