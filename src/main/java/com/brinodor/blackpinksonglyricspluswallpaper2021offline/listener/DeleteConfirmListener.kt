/*
 * A single no-argument callback, fired once a deletion is confirmed.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.listener

interface DeleteConfirmListener {
    fun onDeleteConfirmation()
}
