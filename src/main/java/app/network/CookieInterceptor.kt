package app.network

import com.lanteria.turkdroid.network.exceptions.TooManyRequestsException
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that adds cookie for Amazon Mechanical Turk authentication to server requests.
 *
 * @param cookie The cookie to use in for the requests.
 */
internal class CookieInterceptor(val cookie: String) : Interceptor {

    /**
     * Adds the auth cookie, turns 429 into an exception, and deals with redirects by hand.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val builder = request.newBuilder()
        builder.addHeader("Cookie", cookie)
        request = builder.build()

        // The format=accept_hit query tag indicates that the redirect should be followed.
        // The first format parameter decides; later ones are ignored.
        val followRedirect = "accept_hit" == request.url.queryParameter("format")

        var response: Response
        do {
            response = chain.proceed(request)
            // Thrown before the redirect check, so a rate-limited reply never reaches the caller
            // as a response.
            if (response.code == 429) {
                throw TooManyRequestsException()
            }
            if (response.isRedirect) {
                if (followRedirect) {
                    // Throws if a redirect carries no Location header. The old response is closed
                    // only after its header is read.
                    request = request.newBuilder().url(response.header("Location")!!).build()
                    response.close()
                } else {
                    // Any other redirect is reported as 200 with the redirect body, so callers see
                    // success rather than following it.
                    return response.newBuilder().code(HttpURLConnection.HTTP_OK).build()
                }
            }
        } while (response.isRedirect)

        return response
    }
}
