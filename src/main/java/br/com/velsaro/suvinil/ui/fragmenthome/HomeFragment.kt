/*
 * Fragment that inflates the home layout and offers showMessage to display text through the
 * context's message extension. newInstance gives it an empty arguments Bundle, and a HomeViewModel
 * comes from Koin.
 */
package br.com.velsaro.suvinil.ui.fragmenthome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.presentation.base.HomeViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.utils.extensions.message
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : BaseFragment() {



    companion object {
        private val TAG: String = HomeFragment::class.java.toString()

        fun newInstance() = HomeFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Koin's viewModel delegate resolves this lazily on first access and scopes it to this
     * fragment.
     */
    private val mPresenter: HomeViewModel by viewModel()


    fun showMessage(message: String) {

        // requireContext throws when the fragment is not attached, so call this only while
        // attached.
        requireContext().message(message)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_home, container, false)


}
