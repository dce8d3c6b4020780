/*
 * Looks up Throwable's public addSuppressed(Throwable) and getSuppressed methods by reflection
 * once. Each field is null when no match exists.
 */
package util.throwable

object SuppressedMethods {
    @JvmField
    val addSuppressedMethod = Throwable::class.java.methods.find{
        (it.name == "addSuppressed") && (it.parameterTypes.singleOrNull() == Throwable::class.java)
    }

    @JvmField
    val getSuppressedMethod = Throwable::class.java.methods.find{ it.name == "getSuppressed" }
}
