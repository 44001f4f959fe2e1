package app.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the view model the supplier gives, for view models whose constructor takes arguments.
 */
class SuppliedViewModelFactory(private val supplier: () -> ViewModel) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = supplier() as T
}
