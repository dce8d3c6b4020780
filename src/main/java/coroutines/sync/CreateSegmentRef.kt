/*
 * Arity-2 function reference, named createSegment and owned by SemaphoreKt, that builds a
 * SemaphoreSegment from an id and the previous segment, which may be null, with 0 as the third
 * argument.
 */
package coroutines.sync

import kotlin.jvm.internal.FunctionReferenceImpl

val CreateSegment: (Long, SemaphoreSegment?) -> SemaphoreSegment = object :
    FunctionReferenceImpl(2, SemaphoreKt::class.java, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1), (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
