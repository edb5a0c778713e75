/*
 * by lazy builds the cached pool once, on the first get(), even when first calls race; the pool
 * reuses idle threads and starts new ones when none is free.
 */
package com.calrorel.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One executor shared by the app for short background jobs.
 */
class DExecutor {
    companion object {
        private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

        fun get(): ExecutorService = executor
    }
}
