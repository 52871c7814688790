package com.seltelor.interfaces

import java.util.concurrent.Executor

// Runs each task directly on the calling thread
internal object DirectExecutor : Executor {
    /**
     * Runs synchronously, so slow tasks block the thread that submits them.
     */
    override fun execute(command: Runnable) {
        command.run()
    }
}
