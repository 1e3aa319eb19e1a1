/*
 * Adds nothing to BaseViewModel, so it inherits the base class's default scope and error handling.
 */
package br.com.velsaro.suvinil.presentation.base

class HomeViewModel : BaseViewModel()
