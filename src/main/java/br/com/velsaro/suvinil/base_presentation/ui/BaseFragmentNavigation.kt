/*
 * A base fragment that calls setupViews once its view exists and creatingObservers once its
 * activity is created. It resolves its NavController lazily and can install a toolbar as the
 * action bar, with the home button sent to a navigate-up that never throws. It also links
 * ViewState LiveData to a SuvinilEditText's loading and error display.
 */
package br.com.velsaro.suvinil.base_presentation.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.ui.base.BaseFragment

import br.com.velsaro.suvinil.utils.extensions.setErrorOrSuccess

import com.melrera.suvinil.uikit.widget.SuvinilEditText

open class BaseFragmentNavigation: BaseFragment() {
	
	open fun setupViews() {}
	open fun creatingObservers() {}
	
	/**
	 * Lazy, so findNavController runs only on first use, after the fragment is attached to a
	 * navigation host, and the result is then cached.
	 */
	val navController: NavController by lazy { findNavController() }
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
	}
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		creatingObservers()
	}
	
	fun setupToolbar(toolbar: Toolbar, hasNavigationHome: Boolean = true, hasOptionMenu: Boolean = false){
		(activity as? AppCompatActivity)?.let {
			it.setSupportActionBar(toolbar)
			it.supportActionBar?.setDisplayHomeAsUpEnabled(hasNavigationHome)
			// The options menu is requested only when the host is an AppCompatActivity.
			setHasOptionsMenu(hasOptionMenu)
		}
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			navController.safeNavigateUp()
		}
		else {
			super.onOptionsItemSelected(item)
		}
		
		// Every item is reported as consumed, even when the super call did not handle it.
		return true
	}
	
	fun DialogFragment.showDialog(){
		// The dialog is shown on this fragment's child manager, tagged with the dialog's simple
		// class name.
		show(this@BaseFragmentNavigation.childFragmentManager, this::class.java.simpleName)
	}
	
	fun <T> LiveData<ViewState<T>>.handleWithFieldValidation(editText: SuvinilEditText
	                                                         , onSuccess: () -> Unit = {}) {
		// A failure with no message sets an empty error. On success, an empty string goes to
		// setErrorOrSuccess before onSuccess runs.
		observeEvent(onLoading = { editText.startLoading() }
				, onFailure = { editText.error = it.message ?: "" }
				, onComplete = { editText.stopLoading() }
				, onSuccess = {
			editText.setErrorOrSuccess("")
			onSuccess()
		})
	}
}
