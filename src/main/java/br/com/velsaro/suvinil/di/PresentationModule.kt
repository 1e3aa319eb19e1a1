/*
 * Registers the presentation-layer view models in one Koin module, `presentationModule`, with one
 * `viewModel` entry per view model. Each entry passes Koin a ready-made definition value. Koin
 * records that value under the view model type it returns, and builds an instance only when
 * something asks for that type. The module does nothing until it is loaded into Koin along with
 * the modules that supply the view models' dependencies. The order of the entries and their
 * grouping have no effect at runtime.
 */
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

    // Each definition resolves its constructor's parameters by type. If a parameter type has no
    // definition in any loaded module, the failure comes only when this view model is first
    // requested, not at startup.
    viewModel(definition = AllProductsViewModelDefinition)

    // A definition may depend on types declared further down or in other modules. Koin looks up
    // those types when the view model is built, not when this block runs.
    viewModel(definition = ProductDetailViewModelDefinition)

    // Koin keys this entry by the type the definition returns, not by the value's name. The
    // `Factory` suffix here registers exactly like the `Definition` entries around it.
    viewModel(definition = ApplicationChildrenViewModelFactory)

    viewModel(definition = ApplicationListViewModelDefinition)

    // `viewModel` definitions are factories, so two requests from different ViewModelStoreOwners
    // get separate instances. Screens share one instance only if they ask from the same owner.
    viewModel(definition = BudgetsViewModelDefinition)

    viewModel(definition = NewBudgetsViewModelDefinition)

    // Arguments passed with `parametersOf` where the view model is injected reach the definition
    // as its ParametersHolder. A definition that reads them relies on the caller to pass them in
    // the expected order and types.
    viewModel(definition = BudgetElementsViewModelFactory)

    viewModel(definition = BudgetsDetailsViewModelFactory)

    viewModel(definition = BudgetsFilterViewModelFactory)

    viewModel(definition = PaletHomeViewModelDefinition)

    viewModel(definition = PaletListViewModelDefinition)

    viewModel(definition = CombinationDetailViewModelDefinition)

    viewModel(definition = CombinationSearchViewModelDefinition)

    // Each view model type should appear only once here without a qualifier. A second unqualified
    // entry for the same type either replaces the first or makes loading fail, depending on Koin's
    // override setting.
    viewModel(definition = CombinationListPicoViewModelDefinition)

    viewModel(definition = CombinationsViewModelDefinition)

    viewModel(definition = FilterCombinationViewModelDefinition)

    viewModel(definition = CreateEditCombinationViewModelDefinition)

    viewModel(definition = ColorHomeViewModelDefinition)

    viewModel(definition = ColorFamiliesViewModelDefinition)

    viewModel(definition = ColorSearchViewModelDefinition)

    viewModel(definition = MyColorsViewModelDefinition)

    viewModel(definition = MyCombinationsViewModelFactory)

    viewModel(definition = ColorSelectionFamilyViewModelFactory)

    viewModel(definition = ColorModalViewModelFactory)

    // Koin does not keep these instances after handing them over. Each one lives as long as the
    // ViewModelStoreOwner that requested it and is cleared with that owner.
    viewModel(definition = ColorGridViewModelFactory)

    viewModel(definition = ColorDiscoverViewModelFactory)

    viewModel(definition = PicoColorsViewModelFactory)

    viewModel(definition = ColorSelectionFavoritesViewModelFactory)

    viewModel(definition = PickerViewModelFactory)

    viewModel(definition = ColorCombinationViewModelFactory)

    viewModel(definition = SimulatorViewModelFactory)

    viewModel(definition = TendencyGroupDetailsViewModelFactory)

    viewModel(definition = TendencyImageViewModelFactory)

    viewModel(definition = SplashViewModelDefinition)

    viewModel(definition = TrendGroupsViewModelDefinition)

    viewModel(definition = SurfaceViewModelDefinition)

    viewModel(definition = SurfaceChildrensViewModelDefinition)

    viewModel(definition = SurfaceStepsViewModelDefinition)

    viewModel(definition = ProductHomeViewModelDefinition)

    viewModel(definition = ProductFilterInternalViewModelDefinition)

    viewModel(definition = MyProductsViewModelDefinition)

    viewModel(definition = UserDataViewModelDefinition)

    // The imports above name the classes these definitions produce. The lines themselves refer
    // only to the definition values, so renaming a view model class means updating its matching
    // definition value.
    viewModel(definition = StoreListViewModelDefinition)

    //Login
    viewModel(definition = RegisterViewModelDefinition)
    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = ForgotPassViewModelDefinition)
    viewModel(definition = ChangePasswordViewModelDefinition)

    // These entries are in the same root module as the ones above. Nothing limits them to a login
    // or sign-up flow; the blank lines and the Login comment only help reading.
    viewModel(definition = HomeViewModelDefinition)
    viewModel(definition = MainAuthenticationViewModelDefinition)
    viewModel(definition = SignUpViewModelDefinition)
    viewModel(definition = SignUpInformationViewModelDefinition)
    viewModel(definition = ForgotPasswordViewModelDefinition)
    viewModel(definition = TermsAndPolicyViewModelDefinition)
    viewModel(definition = EmailConfirmationCodeViewModelDefinition)
    viewModel(definition = ForgotPasswordNewPasswordViewModelDefinition)
    // A new view model needs its own line here. Without it, injecting that type compiles but fails
    // with a missing-definition error the first time a screen asks for it.
    viewModel(definition = PdfTermsAndPolicyViewModelDefinition)

    viewModel(definition = TendenciesViewModelDefinition)
    viewModel(definition = FreeImagesViewModelDefinition)

    // Koin picks the registered type from the definition's return type. If that return type is
    // widened to a supertype, callers asking for the concrete class will no longer find it.
    viewModel(definition = FamilyColorHueViewModelDefinition)
}
