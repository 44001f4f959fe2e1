/*
 * Signals an HTTP 429 response; it is an IOException, so IOException handlers catch it.
 */
package com.lanteria.turkdroid.network.exceptions

import java.io.IOException

class TooManyRequestsException : IOException("Too Many Requests (http status code 429)")
