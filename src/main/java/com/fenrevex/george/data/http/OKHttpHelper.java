/*
 * Supplies the process-wide OkHttpClient and a file upload body that reports progress. getInstance
 * lazily builds one client with long timeouts and the socket factory from SSLUtils, then hands
 * that same instance to every later caller. createProgressRequestBody streams a file into a
 * request while telling a ProgressCallBack how many bytes have been written so far.
 */
package com.fenrevex.george.data.http;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OKHttpHelper {

    private static OkHttpClient client = null;

    /**
     * Read as seconds below, so 100 * 60 = 6000 seconds, or 100 minutes, for each of connect, read
     * and write.
     */
    private static final int DEFAULT_TIME_OUT = 100 * 60;

    /**
     * contentLength reports the file's size at the moment it is asked, and writeTo asks again for
     * the progress total, so the file should not change between building the body and sending it.
     */
    public static RequestBody createProgressRequestBody(final MediaType contentType,
                                                        final File file, final ProgressCallBack callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);

                    Buffer buffer = new Buffer();
                    long total = contentLength();
                    long remaining = 0;
                    long readCount = 0;
                    // Each read pulls up to 2048 bytes, which are written straight to the sink.
                    // For a 5000-byte file with full reads, the callback sees 2048, 4096 and then
                    // 5000, each out of 5000.
                    while ((readCount = source.read(buffer, 2048)) != -1) {
                        sink.write(buffer, readCount);

                        // 更新进度！！！
                        remaining += readCount;
                        if (callback != null) {
                            callback.onProgress(remaining, total);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // IOExceptions pass through unchanged; anything else is wrapped so that
                    // writeTo keeps its declared signature.
                    if (e instanceof IOException) throw (IOException) e;
                    throw new IOException(e);
                } finally {
                    // The file source is closed whether the copy finished or failed.
                    Util.closeQuietly(source);
                }
            }
        };
    }

    /**
     * synchronized makes the null check and the build atomic, so concurrent first callers still
     * share one client.
     */
    public synchronized static OkHttpClient getInstance() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
            builder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
            builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
            builder.sslSocketFactory(SSLUtils.createSSLSocketFactory());
            client = builder.build();
        }
        return client;
    }

}
