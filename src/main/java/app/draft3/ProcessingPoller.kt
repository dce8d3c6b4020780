package app.draft3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Putaran latar layar proses: [kind] 0 memutar detail sub-langkah, selain itu membaca progres. */
class ProcessingPoller(
    private val kind: Int,
    private val viewModel: GenerationViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.mutableState
        when (kind) {
            0 -> {
                /* Durasi sub-bab pada desain hanya dekoratif. */
                while (scope.isActive) {
                    // detailTick only ever grows by one every 3.2 s. The screen reads it modulo 3,
                    // so each caption shows for 3.2 s.
                    delay(3_200)
                    state.update { state ->
                        state.copy(
                            detailTick = state.detailTick + 1,
                        )
                    }
                }
            }
            else -> {
                /**
                 * Lepas dan ambil ulang progress. Tidak
                 * mengganti desain progres.
                 */
                while (scope.isActive && state.value.run == ProcessingStatus.Running) {
                    // Each poll runs in the ViewModel's own scope and is not awaited, so a slow
                    // poll never stretches the 2.5 s interval. The loop ends once run leaves
                    // Running.
                    viewModel.viewModelScope.launch { viewModel.poll() }
                    /* Setelah 60 detik, jelaskan bahwa bab panjang membutuhkan waktu lebih lama. */
                    if (System.currentTimeMillis() - viewModel.startedAt > 60_000) {
                        // This only ever sets slow to true. Nothing in this loop clears it.
                        state.update { current ->
                            current.copy(
                                slow = true,
                            )
                        }
                    }
                    delay(2_500)
                }
            }
        }
    }
}
