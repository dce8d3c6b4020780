/*
 * Renders the credit-history account screen for a navigation destination. It hands the screen two
 * callbacks that are built once and cached in the composer: one wraps the NavController and the
 * other wraps the session view model. Each is rebuilt only when its own source instance changes.
 */
package app.nav

import app.settings.account.AccountScreens
import core.Unit
import functions.FourArgLambda
import functions.NoArgLambda
import navigation.NavAction
import navigation.NavController
import app.payment2.ProfileActionRunner
import runtime.Composer
import runtime.ComposerEmpty
import app.session.SessionViewModel

class ComposableRoute(
    val navController: NavController,
    val repository: SessionViewModel,
) : FourArgLambda {
    override fun invoke(
        scope: Any?,
        entry: Any?,
        composer: Any?,
        changed: Any?,
    ): Any? {
        composer as Composer
        val navChanged = composer.changedInstance(navController)
        var purchaseValue = composer.rememberedValue()
        val empty = ComposerEmpty.EMPTY
        // On first composition the cached slot reads back as ComposerEmpty.EMPTY, so either a new
        // controller instance or a missing value builds a fresh NavAction and stores it for later
        // passes.
        if (navChanged || purchaseValue === empty) {
            purchaseValue = NavAction(navController, 4)
            composer.updateRememberedValue(purchaseValue)
        }
        val openPurchase = purchaseValue as NoArgLambda
        val repositoryChanged = composer.changedInstance(repository)
        var walletValue = composer.rememberedValue()
        if (repositoryChanged || walletValue === empty) {
            walletValue = ProfileActionRunner(repository, 3)
            composer.updateRememberedValue(walletValue)
        }
        AccountScreens.showCreditHistory(openPurchase, walletValue as NoArgLambda, composer, 0)
        return Unit.INSTANCE
    }
}
