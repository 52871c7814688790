package com.seltelor.utils

import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * A file upload body that reports the bytes written so far after each segment, so an upload can
 * show its progress.
 */
class CountingFileRequestBody(
    private val file: File,
    private val contentType: String,
    private val listener: ProgressListener
) : RequestBody() {

    interface ProgressListener {
        fun transferred(num: Long)
    }

    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        file.source().use { source ->
            var total = 0L
            while (true) {
                val read = source.read(sink.buffer, SEGMENT_SIZE)
                if (read == -1L) break
                total += read
                sink.flush()
                listener.transferred(total)
            }
        }
    }

    companion object {
        private const val SEGMENT_SIZE = 2048L
    }
}
