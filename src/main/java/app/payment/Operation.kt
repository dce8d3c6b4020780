/*
 * Serves as the base for operations: subclasses must implement execute, may override resolve,
 * which returns null unless overridden, and print as their simple class name.
 */
package app.payment

import z0.d2_2

/**
 * Abstract base class for operations.
 */
abstract class Operation(
    val mode: Int = 0,
    val flags: Int = 0
) {
    abstract fun execute(
        mInfo: OperationArgs,
        recorder: z0.c_2,
        nInfo: d2_2,
        nSteps: h1.k_2,
        currentStepIndex: ErrorContext
    )

    open fun resolve(mInfo: OperationArgs): z0.a_2? = null

    /**
     * An anonymous subclass has no simple name, so it prints an empty string.
     */
    final override fun toString(): String = this::class.simpleName ?: ""
}
