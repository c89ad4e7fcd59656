/*
 * Receives one submitted string value.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

interface SubmitListener {
    fun onSubmit(data: String)
}
