/*
 * Unchecked exception thrown when the account is not completed or accepted.
 */
package com.lanteria.turkdroid.network.exceptions

class AccountNotAcceptedException : RuntimeException("Account not completed/accepted")
