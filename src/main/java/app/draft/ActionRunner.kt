/*
 * Runs one of several actions picked by kind, casting first and second to the types each branch
 * needs. Kinds 0 to 4 start an Editor coroutine, set state or pass a model's fields to a callback.
 * Any other kind treats first as a FrameReader and second as a Connection: it reads frames until
 * the reader reports none left, then closes both. The secondary constructor builds that reading
 * case with kind 5.
 */
package app.draft

import java.io.IOException
import androidx.lifecycle.viewModelScope
import http.Connection
import http.FrameReader
import app.info.Info
import jobs.Editor
import kotlinx.coroutines.launch
import app.data.CampusLogo
import app.data.SigmaRevision
import options.Option
import state.MutableState2
import app.titles.StandardInput
import app.titles.TitleViewModel
import util.Closeables

class ActionRunner(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {
    /**
     * The arguments are swapped against the primary order: the reader becomes first and the
     * connection second.
     */
    constructor(connection: Connection, reader: FrameReader) : this(5, reader, connection)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val vm = first as DraftViewModel
                val id = (second as SigmaRevision).id
                vm.viewModelScope.launch(block = Editor(vm, id, null, 6))
            }
            1 -> {
                val mutableState = second as MutableState2
                mutableState.setValue(first as Option)
            }
            2 -> {
                val logo = second as CampusLogo
                val callback = first as Function2<Any?, Any?, Any?>
                callback.invoke(logo.logoUrl, logo.name)
            }
            3 -> {
                val value = second as Info
                val callback = first as Function1<Any?, Any?>
                callback.invoke(value.value)
            }
            4 -> {
                val vm = first as TitleViewModel
                val input = second as StandardInput
                while (true) {
                    val old = vm.state.value
                    // Retries until compareAndSet applies to the value just read, so a concurrent
                    // update is not overwritten.
                    if (vm.state.compareAndSet(old, old.copy(customInput = input.value))) break
                }
            }
            else -> {
                val response = second as Connection
                val request = first as FrameReader
                var failureCode = 2
                try {
                    // The first frame is read with true and must succeed; when it does not, an
                    // IOException takes the close path below.
                    if (!request.nextFrame(true, this)) throw IOException("Required SETTINGS preface not received")
                    while (request.nextFrame(false, this)) {
                    }
                } catch (e: IOException) {
                    // An IOException closes the connection with code 2 and the exception, then
                    // returns Unit instead of rethrowing.
                    response.close(failureCode, failureCode, e)
                    Closeables.closeQuietly(request)
                    return Unit
                } catch (th: Throwable) {
                    // Any other throwable closes the connection with code 3 and is rethrown after
                    // the reader is closed.
                    failureCode = 3
                    response.close(failureCode, failureCode, null)
                    Closeables.closeQuietly(request)
                    throw th
                }
                // Reached only after nextFrame(false, ...) returns false.
                response.close(1, 9, null)
                Closeables.closeQuietly(request)
            }
        }
        return Unit
    }
}
