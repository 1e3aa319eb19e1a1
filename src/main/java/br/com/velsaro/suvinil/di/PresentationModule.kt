package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.presentation.base.HomeViewModel
import br.com.velsaro.suvinil.presentation.budgets.BudgetElementsViewModel
import br.com.velsaro.suvinil.presentation.budgets.BudgetsDetailsViewModel
import br.com.velsaro.suvinil.presentation.budgets.BudgetsFilterViewModel
import br.com.velsaro.suvinil.presentation.budgets.BudgetsViewModel
import br.com.velsaro.suvinil.presentation.budgets.NewBudgetsViewModel
import br.com.velsaro.suvinil.presentation.color.ColorCombinationViewModel
import br.com.velsaro.suvinil.presentation.color.ColorDiscoverViewModel
import br.com.velsaro.suvinil.presentation.color.ColorFamiliesViewModel
import br.com.velsaro.suvinil.presentation.color.ColorGridViewModel
import br.com.velsaro.suvinil.presentation.color.ColorHomeViewModel
import br.com.velsaro.suvinil.presentation.color.ColorModalViewModel
import br.com.velsaro.suvinil.presentation.color.ColorSearchViewModel
import br.com.velsaro.suvinil.presentation.color.ColorSelectionFamilyViewModel
import br.com.velsaro.suvinil.presentation.color.ColorSelectionFavoritesViewModel
import br.com.velsaro.suvinil.presentation.color.CreateEditCombinationViewModel
import br.com.velsaro.suvinil.presentation.color.MyColorsViewModel
import br.com.velsaro.suvinil.presentation.color.PickerViewModel
import br.com.velsaro.suvinil.presentation.color.PicoColorsViewModel
import br.com.velsaro.suvinil.presentation.color_choice.FamilyColorHueViewModel
import br.com.velsaro.suvinil.presentation.login.ChangePasswordViewModel
import br.com.velsaro.suvinil.presentation.login.ForgotPassViewModel
import br.com.velsaro.suvinil.presentation.login.LoginViewModel
import br.com.velsaro.suvinil.presentation.login.RegisterViewModel
import br.com.velsaro.suvinil.presentation.new_register.MainAuthenticationViewModel
import br.com.velsaro.suvinil.presentation.new_register.email_confirmation.EmailConfirmationCodeViewModel
import br.com.velsaro.suvinil.presentation.new_register.forgot_password.ForgotPasswordNewPasswordViewModel
import br.com.velsaro.suvinil.presentation.new_register.forgot_password.ForgotPasswordViewModel
import br.com.velsaro.suvinil.presentation.new_register.signup.SignUpInformationViewModel
import br.com.velsaro.suvinil.presentation.new_register.signup.SignUpViewModel
import br.com.velsaro.suvinil.presentation.new_register.terms.TermsAndPolicyViewModel
import br.com.velsaro.suvinil.presentation.palette.CombinationDetailViewModel
import br.com.velsaro.suvinil.presentation.palette.CombinationListPicoViewModel
import br.com.velsaro.suvinil.presentation.palette.CombinationSearchViewModel
import br.com.velsaro.suvinil.presentation.palette.CombinationsViewModel
import br.com.velsaro.suvinil.presentation.palette.FilterCombinationViewModel
import br.com.velsaro.suvinil.presentation.palette.MyCombinationsViewModel
import br.com.velsaro.suvinil.presentation.palette.PaletHomeViewModel
import br.com.velsaro.suvinil.presentation.palette.PaletListViewModel
import br.com.velsaro.suvinil.presentation.products.AllProductsViewModel
import br.com.velsaro.suvinil.presentation.products.ApplicationChildrenViewModel
import br.com.velsaro.suvinil.presentation.products.ApplicationListViewModel
import br.com.velsaro.suvinil.presentation.products.MyProductsViewModel
import br.com.velsaro.suvinil.presentation.products.ProductDetailViewModel
import br.com.velsaro.suvinil.presentation.products.ProductFilterInternalViewModel
import br.com.velsaro.suvinil.presentation.products.ProductHomeViewModel
import br.com.velsaro.suvinil.presentation.profile.UserDataViewModel
import br.com.velsaro.suvinil.presentation.simulator.SimulatorViewModel
import br.com.velsaro.suvinil.presentation.splash.SplashViewModel
import br.com.velsaro.suvinil.presentation.stores.StoreListViewModel
import br.com.velsaro.suvinil.presentation.surface.SurfaceChildrensViewModel
import br.com.velsaro.suvinil.presentation.surface.SurfaceStepsViewModel
import br.com.velsaro.suvinil.presentation.surface.SurfaceViewModel
import br.com.velsaro.suvinil.presentation.tendency.TendenciesViewModel
import br.com.velsaro.suvinil.presentation.tendency.TendencyGroupDetailsViewModel
import br.com.velsaro.suvinil.presentation.tendency.TendencyImageViewModel
import br.com.velsaro.suvinil.presentation.tendency.free_images.FreeImagesViewModel
import br.com.velsaro.suvinil.presentation.terms.PdfTermsAndPolicyViewModel
import br.com.velsaro.suvinil.presentation.trendgroups.TrendGroupsViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Factory-scoped view model definitions registered in the root scope
val presentationModule = module {

    // Each get() is resolved by the declared type of the matching constructor parameter, so the
    // order of the get() calls carries no meaning. If a parameter type has no definition in any
    // loaded module, the failure comes only when this view model is first requested, not at
    // startup.
    viewModel { AllProductsViewModel(get(), get(), get()) }

    // This lambda runs only when the owning screen's ViewModelStore holds no instance yet.
    // Dependencies are therefore resolved once per owner and kept across configuration changes;
    // whether two view models share a dependency depends on how that dependency is declared.
    viewModel { ProductDetailViewModel(get(), get()) }

    viewModel { ApplicationChildrenViewModel(get()) }

    viewModel { ApplicationListViewModel(get()) }

    viewModel { BudgetsViewModel(get()) }

    viewModel { NewBudgetsViewModel(get(), get(),get(),get()) }

    viewModel { BudgetElementsViewModel(get(), get()) }

    viewModel { BudgetsDetailsViewModel(get(), get(), get(), get()) }

    viewModel { BudgetsFilterViewModel(get(), get()) }

    viewModel { PaletHomeViewModel(get()) }

    viewModel { PaletListViewModel(get()) }

    viewModel { CombinationDetailViewModel(get()) }

    viewModel { CombinationSearchViewModel(get()) }

    viewModel { CombinationListPicoViewModel(get()) }

    // With no constructor arguments, this view model takes nothing from the graph and cannot fail
    // on resolution.
    viewModel { CombinationsViewModel() }

    viewModel { FilterCombinationViewModel() }

    // This one has five dependencies, the most in this module. Adding or removing a constructor
    // parameter needs a matching change to the get() calls, or the module stops compiling.
    viewModel { CreateEditCombinationViewModel(get(),get(),get(),get(),get()) }

    viewModel { ColorHomeViewModel(get(), get(),get(),get()) }

    viewModel { ColorFamiliesViewModel(get(), get(),get()) }

    viewModel { ColorSearchViewModel(get(), get(),get()) }

    viewModel { MyColorsViewModel(get(), get(),get()) }

    viewModel { MyCombinationsViewModel( get(),get()) }

    viewModel { ColorSelectionFamilyViewModel(get(), get(),get()) }

    viewModel { ColorModalViewModel(get(), get(),get()) }

    viewModel { ColorGridViewModel(get(), get(),get()) }

    viewModel { ColorDiscoverViewModel(get(), get(),get()) }

    viewModel { PicoColorsViewModel(get(), get(),get()) }

    viewModel { ColorSelectionFavoritesViewModel(get(), get(),get()) }

    viewModel { PickerViewModel(get(), get(),get()) }

    viewModel { ColorCombinationViewModel(get(), get(),get()) }

    viewModel { SimulatorViewModel(get()) }

    viewModel { TendencyGroupDetailsViewModel(get(), get(), get(), get()) }

    viewModel { TendencyImageViewModel(get(), get()) }

    viewModel { SplashViewModel(get()) }

    viewModel { TrendGroupsViewModel(get(), get(),get(), get()) }

    viewModel { SurfaceViewModel(get()) }

    viewModel { SurfaceChildrensViewModel(get()) }

    viewModel { SurfaceStepsViewModel(get()) }

    viewModel { ProductHomeViewModel(get(),get(),get()) }

    viewModel { ProductFilterInternalViewModel(get(),get()) }

    viewModel { MyProductsViewModel(get(), get(),get()) }

    viewModel { UserDataViewModel(get(), get(),get(),get()) }

    viewModel { StoreListViewModel(get(), get()) }

    //Login
    viewModel { RegisterViewModel(get(), get(), get()) }
    viewModel { LoginViewModel(get(), get()) }
    viewModel { ForgotPassViewModel(get(), get(), get()) }
    viewModel { ChangePasswordViewModel(get(), get(), get()) }

    // Definitions are looked up by type, so their order and grouping in this block do not affect
    // resolution. Moving a line between sections changes nothing at runtime.
    viewModel { HomeViewModel(get(), get()) }
    // Together with SignUpViewModel, TermsAndPolicyViewModel and PdfTermsAndPolicyViewModel, this
    // view model is built without dependencies, so these screens work even when no repository
    // modules are loaded.
    viewModel { MainAuthenticationViewModel() }
    viewModel { SignUpViewModel() }
    viewModel { SignUpInformationViewModel(get(), get()) }
    viewModel { ForgotPasswordViewModel(get()) }
    viewModel { TermsAndPolicyViewModel() }
    viewModel { EmailConfirmationCodeViewModel(get(), get()) }
    viewModel { ForgotPasswordNewPasswordViewModel(get(), get()) }
    viewModel { PdfTermsAndPolicyViewModel() }

    viewModel { TendenciesViewModel(get(), get()) }
    viewModel { FreeImagesViewModel(get(), get()) }

    // This is the only view model registered from color_choice. It follows the same per-owner
    // lifetime as the rest of the module.
    viewModel {FamilyColorHueViewModel(get()) }
}
