/*
 * Rewrites each request through this interceptor to accept cached replies up to six hours (21600
 * seconds) old, stale ones included.
 */
package app.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal object CacheControlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest =
            request
                .newBuilder()
                .header("Cache-Control", "max-age=21600, max-stale=21600")
                .build()

        return chain.proceed(newRequest)
    }
}
