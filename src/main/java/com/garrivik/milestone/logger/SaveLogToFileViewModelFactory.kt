/*
 * Supplies ViewModelProvider with a new SaveLogToFileViewModel on each create call, whatever class
 * is requested.
 */
package com.garrivik.milestone.logger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SaveLogToFileViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read, and the cast to T goes unchecked because T is erased at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        return SaveLogToFileViewModel() as T
    }
}
