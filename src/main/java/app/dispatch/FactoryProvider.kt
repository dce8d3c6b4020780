/*
 * Supplies initial values by integer kind. Calling an instance runs the branch for its kind and
 * returns a new object: mostly observable states with fixed starting values, plus a list scroll
 * state, offsets, a registry, a main-thread handler and factory-built values. Several kinds only
 * read a local holder and return null. Any kind without its own branch, including negative ones,
 * falls to the last branch.
 */
package app.dispatch

import app.ui.BackDispatcherHelper
import activity.ResultRegistryLocal
import android.os.Handler
import android.os.Looper
import core.AppServices
import extension.ExtensionProvider
import factory.FactoryUtils
import factory.InitializerBuilder
import filter.FilterMode
import lazylist.ListScrollState
import material.MaterialLocals
import model.AppModel
import app.onboarding.LambdaDispatcher
import app.onboarding.OnboardingScreens
import owners.StoreOwnerLocal
import provider.DefaultProvider
import runtime.ComposeHelper
import runtime.MutableIntValue
import saver.RegistryLocal
import saver.StateRegistry
import app.nav.NavSection
import unit.PackedOffset
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.ServiceConfigurationError
import java.util.UUID
import kotlin.random.Random
import pro.evnelor.app.EvnelorApp

class FactoryProvider(val factoryKind: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        when (factoryKind) {
            0 -> return IndexState(0)
            1 -> return ComposeHelper.mutableStateOf("qris")
            2 -> return ComposeHelper.mutableStateOf("")
            3 -> return ComposeHelper.mutableStateOf(false)
            4 -> return ListScrollState(0, 0)
            5 -> {
                // Kinds 5, 9, 10, 22 and 26 only read a local holder object and always return
                // null.
                StoreOwnerLocal.local
                return null
            }
            6 -> return ComposeHelper.mutableStateOf("docs")
            7 -> return ComposeHelper.mutableStateOf(FilterMode.All)
            // Kinds 8, 14 and 15 give a different value on each call: a random UUID string, the
            // current time in milliseconds, and a random Int.
            8 -> return UUID.randomUUID().toString()
            9 -> {
                ResultRegistryLocal.local
                return null
            }
            10 -> {
                BackDispatcherHelper.local
                return null
            }
            11 -> {
                val iterator: Iterator<DefaultProvider>
                try {
                    // Any failure while building the iterator is rethrown as
                    // ServiceConfigurationError, keeping the original message and cause. The
                    // resulting provider list then goes through FactoryUtils.fromList.
                    iterator = Arrays.asList(DefaultProvider()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                return FactoryUtils.fromList(iterator.asSequence().toList())
            }
            12 -> {
                val iterator: Iterator<ExtensionProvider>
                try {
                    // Kind 12 starts from an empty array, so FactoryUtils.fromList receives an
                    // empty list.
                    iterator = Arrays.asList(*arrayOf<ExtensionProvider>()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                return FactoryUtils.fromList(iterator.asSequence().toList())
            }
            13 -> return ComposeHelper.mutableStateOf(false)
            14 -> return System.currentTimeMillis()
            // nextInt(2147418112) gives 0 to 2147418111, so adding 65536 yields a value from 65536
            // up to Int.MAX_VALUE, never a small or negative number.
            15 -> return Random.nextInt(2147418112) + 65536
            // The handler is bound to the main looper, so work posted through it runs on the main
            // thread.
            16 -> return Handler(Looper.getMainLooper())
            17 -> return ComposeHelper.mutableStateOf(false)
            18 -> return ComposeHelper.mutableStateOf(NavSection.Home)
            19 -> return ComposeHelper.mutableStateOf("intro")
            20 -> return OnboardingScreens.slides.size
            21 -> return MutableIntValue(0)
            22 -> {
                MaterialLocals.local
                return null
            }
            23 -> return PackedOffset(0L)
            24 -> return PackedOffset(0L)
            // LinkedHashMap keeps the registry's entries in insertion order.
            25 -> return StateRegistry(LinkedHashMap())
            26 -> {
                RegistryLocal.local
                return null
            }
            27 -> return androidx.lifecycle.w0_2()
            28 -> {
                // Registers LambdaDispatcher(20) as the initializer for AppModel before building,
                // so the built result carries that initializer.
                val builder = InitializerBuilder(1)
                val initializer = LambdaDispatcher(20)
                builder.addInitializer(AppModel::class, initializer)
                return builder.build()
            }
            else -> {
                EvnelorApp.DEFAULT_FLAGS
                return AppServices()
            }
        }
    }
}
