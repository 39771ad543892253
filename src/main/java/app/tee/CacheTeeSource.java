/*
 * Wraps a source so every byte the caller reads is also written to a cache sink, keeping the cache
 * copy in step with what is consumed. Reading to the end closes the cache sink, a read error
 * aborts the cache request, and closing early tries to drain the rest before giving up on the
 * cache. The aborted flag is shared by all three paths, so the sink is closed or the request
 * aborted at most once.
 */
package app.tee;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.RealBufferedSink;
import okio.Source;
import okio.Timeout;

import okhttp3.internal.cache.CacheRequest;

import okhttp3.internal.Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Source that copies every byte it reads into a cache sink, aborting the cache request on failure. */
public final class CacheTeeSource implements Source {
    /**
     * Set once the cache entry is finished either way, by closing the sink or by aborting.
     */
    public boolean aborted;
    public final CacheRequest cacheRequest;
    public final BufferedSink cacheSink;
    public final BufferedSource source;

    public CacheTeeSource(BufferedSource bufferedSource, CacheRequest cacheRequest, RealBufferedSink realBufferedSink) {
        this.source = bufferedSource;
        this.cacheRequest = cacheRequest;
        this.cacheSink = realBufferedSink;
    }

    @Override
    public final long read(Buffer buffer, long byteCount) throws IOException {
        long read;
        try {
            read = this.source.read(buffer, byteCount);
        } catch (IOException e) {
            if (!this.aborted) {
                this.aborted = true;
                this.cacheRequest.abort();
            }
            throw e;
        }
        BufferedSink bufferedSink = this.cacheSink;
        if (read == -1) {
            if (!this.aborted) {
                this.aborted = true;
                bufferedSink.close();
            }
            return -1L;
        }
        // New bytes are appended at the end of the caller's buffer: if it held 100 bytes and 30
        // were read, bytes 100 to 129 are copied.
        buffer.copyTo(bufferedSink.buffer(), buffer.size() - read, read);
        // Pushes full segments on to the cache sink now rather than keeping them buffered.
        bufferedSink.emitCompleteSegments();
        return read;
    }

    @Override
    public final Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public final void close() throws IOException {
        // Abort the cache write unless the rest of the body can be discarded within 100 ms
        if (!this.aborted && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            // Draining goes through read() above, so drained bytes still reach the cache and
            // reaching the end closes the sink; only a drain that does not finish in time aborts.
            this.aborted = true;
            this.cacheRequest.abort();
        }
        this.source.close();
    }
}
