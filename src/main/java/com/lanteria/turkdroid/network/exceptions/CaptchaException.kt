/*
 * Unchecked exception whose fixed message reports that a captcha was detected.
 */
package com.lanteria.turkdroid.network.exceptions

class CaptchaException : RuntimeException("Captcha detected")
