/*
 * Emits one layout node that hosts content for targetState. Its modifier is driven by an animation
 * from v1_2.c, which receives 1f or 0f depending on whether the transition's current state and
 * target value equal targetState. Values derived from transitionState are stored through the
 * composer. Each is rebuilt only when composer.f reports a change or the stored slot is the
 * z0.n_2.a marker. When composer.R returns false, the whole body is replaced by composer.U.
 */
package app.ui.transition

import h1.d_2
import app.ui.transition.a0_2
import s.s1_2
import s.v1_2
import s.y_2
import z0.o2
import z0.r_2

class AnimatedTransitionContent(
    val transitionState: s1_2,
    val spec: y_2,
    val targetState: Any?,
    val content: d_2
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as r_2
        val changed = (p2 as Number).toInt()
        // With changed=2, the first argument is 0 and the second is false, since (2 and 3) equals
        // 2.
        if (composer.R(changed and 1, (changed and 3) != 2)) {
            // Case 1 of AnimationSpecLambda ignores the segment it is given and always returns
            // spec.
            val specLambda = AnimationSpecLambda(1, spec)
            // transitionState.g() picks the branch. If it is false, state.b() is read once and
            // stored. If it is true, state.b() is read fresh on every run.
            val isSeeking = transitionState.g()
            val state = transitionState.a
            val empty = z0.n_2.a
            val currentState: Any?
            if (!isSeeking) {
                composer.Z(1666599280)
                val stateChanged = composer.f(transitionState)
                var remembered = composer.O()
                if (stateChanged || remembered === empty) {
                    // Reads the current state without recording the read in the active snapshot
                    val snapshot = a3.z_2.o()
                    val readObserver = snapshot?.e()
                    val previous = a3.z_2.p(snapshot)
                    // The finally block restores the previous snapshot state and read observer
                    // even if state.b() throws.
                    try {
                        remembered = state.b()
                    } finally {
                        a3.z_2.t(snapshot, previous, readObserver)
                    }
                    composer.j0(remembered)
                }
                composer.p(false)
                currentState = remembered
            } else {
                composer.Z(1666853325)
                composer.p(false)
                currentState = state.b()
            }
            composer.Z(1378811975)
            // For example, if currentState equals targetState, this is 1f; otherwise it is 0f.
            val initialAlpha = if (currentState == targetState) 1f else 0f
            composer.p(false)
            val targetChanged = composer.f(transitionState)
            var targetDerived = composer.O()
            if (targetChanged || targetDerived === empty) {
                // The object from z0.b_2.o is what gets stored. Its value is read through o2.value
                // on each run.
                targetDerived = z0.b_2.o(a0_2(transitionState, 0))
                composer.j0(targetDerived)
            }
            val targetValue = (targetDerived as o2).value
            composer.Z(1378811975)
            // When both the current and the target value equal targetState, both alphas are 1f.
            val targetAlpha = if (targetValue == targetState) 1f else 0f
            composer.p(false)
            val segmentChanged = composer.f(transitionState)
            var segmentDerived = composer.O()
            if (segmentChanged || segmentDerived === empty) {
                // Case 1 of a0_2 supplies the segment that specLambda receives.
                segmentDerived = z0.b_2.o(a0_2(transitionState, 1))
                composer.j0(segmentDerived)
            }
            val animation = v1_2.c(
                transitionState,
                initialAlpha,
                targetAlpha,
                specLambda((segmentDerived as o2).value, composer, 0) as y_2,
                composer,
                0
            )
            val animationChanged = composer.f(animation)
            var layerBlock = composer.O()
            // The layer block is rebuilt only when composer.f reports a change in the animation
            // object.
            if (animationChanged || layerBlock === empty) {
                layerBlock = f2.g0_2(21, animation)
                composer.j0(layerBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val modifier = androidx.compose.ui.graphics.a_2.a(l1.n_2.b, layerBlock as (Any?) -> Unit)
            // Emits the layout node that hosts the content
            val measurePolicy = a0.m_2.d(l1.d_2.f, false)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materializedModifier = l1.a_2.c(modifier, composer)
            val constructor = l2.i.b
            composer.c0()
            // composer.S decides whether a new node is created with the constructor or an existing
            // one is reused through m0.
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.m0()
            }
            z0.b_2.x(measurePolicy, l2.i.f, composer)
            z0.b_2.x(localMap, l2.i.e, composer)
            val setKeyHash = l2.i.g
            // The key hash is rewritten only for a new node or when the stored value differs.
            if (composer.S || composer.O() != compositeKeyHash) {
                b3.p_2.s(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
            }
            z0.b_2.x(materializedModifier, l2.i.d, composer)
            // content runs after the measure policy, local map, key hash and modifier have been
            // applied.
            content.a(targetState, composer, 0)
            composer.p(true)
        } else {
            composer.U()
        }
        return Unit
    }
}
