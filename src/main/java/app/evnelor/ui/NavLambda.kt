/*
 * Bundles seventeen small callbacks for navigation, drawing, scrolling, semantics and composition
 * shutdown into one function type, so one class can back many closures. The constructor stores a
 * `kind` code and up to two captured values. `invoke` casts `first` and `second` back to the types
 * that the chosen branch expects and applies them to the single argument. Kinds 0 to 16 have their
 * own branches, and any other code falls through to the form-submit branch. Apart from kind 14,
 * which returns a `ResumeEffectResult`, every branch returns `Unit`.
 */
package app.evnelor.ui

import android.content.Context

import auth.AuthViewModel

import effects.ResumeEffectResult

import form.FormViewModel

import java.util.concurrent.CancellationException

import l2.j0_2

import m2.l2_2
import m2.r1_2

import p.i0_2

import pro.evnelor.app.ui.nav.CheckoutRoute
import pro.evnelor.app.ui.nav.CreditsRoute
import pro.evnelor.app.ui.nav.DeleteAccountRoute
import pro.evnelor.app.ui.nav.DocumentRoute
import pro.evnelor.app.ui.nav.DraftRoute
import pro.evnelor.app.ui.nav.EditProfileRoute
import pro.evnelor.app.ui.nav.GenerateRoute
import pro.evnelor.app.ui.nav.ImportRoute
import pro.evnelor.app.ui.nav.ImproveTitleRoute
import pro.evnelor.app.ui.nav.LoginRoute
import pro.evnelor.app.ui.nav.MainRoute
import pro.evnelor.app.ui.nav.OnboardingRoute
import pro.evnelor.app.ui.nav.PaymentRoute
import pro.evnelor.app.ui.nav.PricingRoute
import pro.evnelor.app.ui.nav.ProcessingRoute
import pro.evnelor.app.ui.nav.SplashRoute

import routes.AuthRouteContent
import routes.DeleteAccountContent
import app.nav.RouteContent
import routes.RouteSingletons

import status.SystemStatus

import v0.g2_2
import v0.h2_2
import v0.n1_2
import v0.q0_2
import v0.v2_2

import app.work.e2_2
import app.work.p1_2
import app.work.t0_2

import z0.b1_2
import z0.q1_2
import z0.t1_2
import z0.x0_2

import z9.v0_2

/**
 * Shared implementation of several one-argument lambdas; [kind] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
internal class NavLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {

    /**
     * Builds kind 9. The lambda is stored as `first` and the scroll state as `second`, which is
     * the reverse of the parameter order, and branch 9 reads them back that way.
     */
    constructor(scrollState: e2_2, onDelta: (Float) -> Unit) : this(9, onDelta, scrollState)

    override fun invoke(arg: Any?): Any? {
        // Every cast below assumes the creator paired `kind` with captures of the matching types.
        // A mismatched pair fails with a `ClassCastException` at invoke time, not at construction.
        when (kind) {
            0 -> {
                val onChange = first as (Any?) -> Any?
                val maxLength = second as Int?
                val next = arg as String
                // A null `maxLength` forwards the typed text unchanged; otherwise the text is
                // first passed through `t9.n_2.Q0` with that limit.
                onChange(if (maxLength != null) t9.n_2.Q0(next, maxLength) else next)
                return Unit
            }

            1 -> {
                val path = first as s1.g_2
                val brush = second as s1.n_2
                val scope = arg as j0_2
                // `scope.a()` runs before the draw call in both this branch and branch 2. The two
                // branches differ only in where the path comes from: here it is captured directly,
                // and in branch 2 it is the outline's `e`.
                scope.a()
                u1.d_2.g(scope, path, brush, 0.0f, null, 60)
                return Unit
            }

            2 -> {
                val outline = first as s1.a0_2
                val brush = second as s1.n_2
                val scope = arg as j0_2
                scope.a()
                u1.d_2.g(scope, outline.e, brush, 0.0f, null, 60)
                return Unit
            }

            3 -> {
                val interactions = first as y.k_2
                val interaction = second as y.j_2
                interactions.b(interaction)
                return Unit
            }

            4 -> {
                val label = first as String
                val onClick = second as () -> Any?
                val config = arg as t2.k_2
                // The same config is given the fixed 1.0f value, then the label, then the click
                // action, in that order.
                t2.t_2.s.a(config, 1.0f)
                t2.v_2.b(config, label)
                // The click lambda is not stored directly. It is wrapped by `e0.f0_2` with flag 6
                // and then registered under the `t2.j_2.b` key together with a null first
                // argument.
                val action = e0.f0_2(onClick, 6)
                config.g(t2.j_2.b, t2.a_2(null, action))
                return Unit
            }

            5 -> {
                val sheetState = first as n1_2
                val progress = second as s.c_2<*, *>
                val scope = arg as s1.f0_2
                val offset = (sheetState.d.j as b1_2).h()
                // `scope.s` packs two 32-bit floats into a Long, and the low half holds the
                // height. For example, bits `0x43C80000_43960000` yield 300.0f.
                val height = Float.fromBits((0xffffffffL and scope.s).toInt())
                // A NaN offset, a NaN height or a zero height would make the division below
                // meaningless, so in those cases the scope keeps its previous values.
                if (!offset.isNaN() && !height.isNaN() && height != 0.0f) {
                    val value = (progress.d() as Number).toFloat()
                    scope.h(q0_2.d(scope, value))
                    scope.i(q0_2.e(scope, value))
                    // The pivot fraction is (offset + height) / height. For example, an offset of
                    // -100 with a height of 400 gives 0.75.
                    scope.r(s1.n_2.h(0.5f, (offset + height) / height))
                }
                return Unit
            }

            6 -> {
                val holder = first as d0.n_2
                val item = second as w.f_2
                holder.a.j(item)
                return Unit
            }

            7 -> {
                val handler = first as g2_2
                val node = second as w.f0_2
                val velocity = (arg as w.m_2).a
                // When `node.J` is set, the velocity is combined with -1.0f instead of 1.0f, which
                // flips its sign before one axis is taken.
                val directed = if (node.J) {
                    r1.b_2.f(-1.0f, velocity)
                } else {
                    r1.b_2.f(1.0f, velocity)
                }
                val orientation: t0_2 = node.F
                // Pick the component along the node's orientation.
                val delta = Float.fromBits(
                    (if (orientation == t0_2.Vertical) 0xffffffffL and directed else directed shr 32).toInt()
                )
                // A handler mode of 0 sends the delta straight to an `h2_2`. Any other mode passes
                // it through `target.o` and stores the result through `w0.j_2.a`.
                when (handler.a) {
                    0 -> (handler.b as h2_2).a(delta)
                    else -> {
                        val target = handler.b as i6.q_2
                        w0.j_2.a(target.n as w0.j_2, target.o(delta))
                    }
                }
                return Unit
            }

            8 -> {
                val dispatcher = first as w.n1_2
                val state = second as p1_2
                val value = (arg as w.m_2).a
                dispatcher.a(
                    1,
                    if (state.d == t0_2.Horizontal) r1.b_2.a(value, 0.0f, 1) else r1.b_2.a(value, 0.0f, 2)
                )
                return Unit
            }

            9 -> {
                val scrollState = second as e2_2
                val onDelta = first as (Float) -> Unit
                val pending = scrollState.e
                // The pending amount is cleared before the callback runs, so anything the callback
                // adds to `e` is kept for the next call instead of being wiped.
                scrollState.e = 0.0f
                onDelta(pending)
                return Unit
            }

            10 -> {
                val scope = first as w9.u_2
                val sheet = second as v2_2
                val focus = arg as q1.q_2
                // The focus target and the sheet are packed into an `r0.l_2` with flag 17, and
                // that object is the only non-null payload handed to `w9.w_2.w`.
                w9.w_2.w(scope, null, null, r0.l_2(focus, sheet, null, 17), 3)
                return Unit
            }

            11 -> {
                // Registers every screen of the navigation graph.
                val auth = first as AuthViewModel
                val navController = second as g5.a0_2
                val builder = arg as g5.y_2
                // The splash screen uses a shared singleton. The onboarding and login screens
                // share `AuthRouteContent` with indices 1 and 0. Every other screen except account
                // deletion uses `RouteContent` with its own index, and index 10 is never used.
                // Account deletion needs both the controller and `auth`, so it gets its own
                // content class.
                wa.l_2.g0(builder, SplashRoute::class, RouteSingletons.splash)
                wa.l_2.g0(builder, OnboardingRoute::class, h1.d_2(232394605, AuthRouteContent(auth, 1), true))
                wa.l_2.g0(builder, LoginRoute::class, h1.d_2(-182932212, AuthRouteContent(auth, 0), true))
                wa.l_2.g0(builder, MainRoute::class, h1.d_2(-598259029, RouteContent(navController, 2), true))
                wa.l_2.g0(builder, GenerateRoute::class, h1.d_2(-1013585846, RouteContent(navController, 3), true))
                wa.l_2.g0(builder, ImproveTitleRoute::class, h1.d_2(-1428912663, RouteContent(navController, 4), true))
                wa.l_2.g0(builder, ProcessingRoute::class, h1.d_2(-1844239480, RouteContent(navController, 5), true))
                wa.l_2.g0(builder, DocumentRoute::class, h1.d_2(2035400999, RouteContent(navController, 6), true))
                wa.l_2.g0(builder, CheckoutRoute::class, h1.d_2(1620074182, RouteContent(navController, 7), true))
                wa.l_2.g0(builder, PaymentRoute::class, h1.d_2(1204747365, RouteContent(navController, 8), true))
                wa.l_2.g0(builder, PricingRoute::class, h1.d_2(-107104297, RouteContent(navController, 9), true))
                wa.l_2.g0(builder, EditProfileRoute::class, h1.d_2(-522431114, RouteContent(navController, 11), true))
                wa.l_2.g0(builder, CreditsRoute::class, h1.d_2(-937757931, RouteContent(navController, 12), true))
                wa.l_2.g0(
                    builder,
                    DeleteAccountRoute::class,
                    h1.d_2(-1353084748, DeleteAccountContent(navController, auth), true)
                )
                wa.l_2.g0(builder, ImportRoute::class, h1.d_2(-1768411565, RouteContent(navController, 0), true))
                wa.l_2.g0(builder, DraftRoute::class, h1.d_2(2111228914, RouteContent(navController, 1), true))
                return Unit
            }

            12 -> {
                val navController = first as g5.a0_2
                val route = second as DocumentRoute
                // For example, selecting "p7" navigates to `CheckoutRoute("p7", null)`, while a
                // null selection navigates to `CheckoutRoute(null, route.projectId)`.
                val selectedId = arg as String?
                // The project id is only passed on when nothing was selected.
                g5.a0_2.b(
                    navController,
                    CheckoutRoute(selectedId, if (selectedId == null) route.projectId else null)
                )
                return Unit
            }

            13 -> {
                val owner = first as x9.d_2
                val callback = second as a6.f_2
                // This cancels any still-queued posts of this exact callback on `owner.h`. If the
                // callback is not queued, nothing changes.
                owner.h.removeCallbacks(callback)
                return Unit
            }

            14 -> {
                val context = first as Context
                val state = second as x0_2<Any?>
                state.value = SystemStatus.read(context)
                // This is the only branch whose result is not `Unit`. The status is re-read from
                // the context each time, and the new value replaces the old one in `state`.
                return ResumeEffectResult()
            }

            15 -> {
                val composition = first as z0.x_2
                val readSet = second as i0_2<Any?>?
                composition.A(arg)
                // The argument is always recorded on the composition. It is added to the read set
                // only when one was captured.
                if (readSet != null) {
                    readSet.a(arg)
                }
                return Unit
            }

            16 -> {
                val recomposer = first as t1_2
                val cause = second as Throwable?
                val error = arg as Throwable?
                synchronized(recomposer.b) {
                    var closeCause = cause
                    if (closeCause != null) {
                        var suppressed = error
                        if (suppressed != null) {
                            // Cancellation errors are dropped. Only other errors are passed,
                            // together with the non-null cause, to `w8.a_2.a`.
                            if (suppressed is CancellationException) {
                                suppressed = null
                            }
                            if (suppressed != null) {
                                w8.a_2.a(closeCause, suppressed)
                            }
                        }
                    } else {
                        // Without a captured cause the stored close cause is null, even when
                        // `error` is non-null.
                        closeCause = null
                    }
                    recomposer.d = closeCause
                    val state: v0_2 = recomposer.t
                    state.k(null, q1_2.ShutDown)
                }
                return Unit
            }

            else -> {
                val keyboard = first as l2_2?
                val form = second as FormViewModel
                // The keyboard step is skipped when no controller was captured. `submit()` runs in
                // both cases and always comes after the keyboard call.
                if (keyboard != null) {
                    (keyboard as r1_2).a()
                }
                form.submit()
                return Unit
            }
        }
    }
}
