/*
 * Unchecked exception signalling that the maximum number of accepted HITs was reached.
 */
package com.lanteria.turkdroid.network.exceptions

class AcceptedHitsLimitReachedException : RuntimeException("Maximum number of accepted HITs reached")
