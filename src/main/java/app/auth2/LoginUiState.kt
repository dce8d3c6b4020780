package app.auth2

/**
 * Immutable screen state. Every change is a copy() on the view model's flow, so no field is ever
 * mutated in place.
 */
data class LoginUiState(
    val stage: VerifyMethod = VerifyMethod.Email,
    val email: String = "",
    val code: String = "",
    val busy: Boolean = false,
    // Status proses masuk lewat Google, terpisah dari `busy`.
    val googleBusy: Boolean = false,
    val error: String? = null,
    // Pesan error khusus kolom email.
    val emailError: String? = null,
    // Pendaftaran akun sedang ditutup: pasangan judul dan pesan notice.
    val closedNotice: Pair<String, String>? = null,
    // Server menandai alamat ini hanya bisa masuk lewat Google.
    val googleOnly: Boolean = false,
    // Sisa cooldown kirim ulang kode (detik).
    val resendIn: Int = 0,
    val done: Boolean = false,
)
