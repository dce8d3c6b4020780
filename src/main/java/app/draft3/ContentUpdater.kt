/*
 * Applies one stored string to a received value. Kinds 0 to 9 return a copy of the
 * GenerateSettings with one field replaced, and MakalahViewModel.updateContent then installs that
 * copy. Higher kinds cast the input to t2.k_2, pass it on with the text and return Unit.
 */
package app.draft3

import app.data.GenerateSettings

// kind selects which field of the received value is set to the stored text.
internal class ContentUpdater(
    val value: String,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any {
        val value = this.value
        when (kind) {
            0 -> return (input as GenerateSettings).copy(includePengesahan = value)
            // Kinds 1 and 9 both write rumusanMasalah, so ContentActionHandler kinds 6 and 3 end
            // up setting the same field.
            1 -> return (input as GenerateSettings).copy(rumusanMasalah = value)
            2 -> return (input as GenerateSettings).copy(method = value)
            3 -> return (input as GenerateSettings).copy(abstractLang = value)
            4 -> return (input as GenerateSettings).copy(yearFilter = value)
            5 -> return (input as GenerateSettings).copy(citation = value)
            6 -> return (input as GenerateSettings).copy(outline = value)
            7 -> return (input as GenerateSettings).copy(pembahasan = value)
            8 -> return (input as GenerateSettings).copy(numbering = value)
            9 -> return (input as GenerateSettings).copy(rumusanMasalah = value)
            // From kind 10 on, only Unit is returned, so these kinds do not suit updateContent,
            // which casts the result to GenerateSettings.
            10 -> {
                val receiver = input as t2.k_2
                t2.v_2.b(receiver, value)
                t2.v_2.d(receiver, 5)
            }
            11 -> {
                val receiver = input as t2.k_2
                t2.t_2.d.a(receiver, value)
            }
            12 -> {
                val receiver = input as t2.k_2
                t2.v_2.b(receiver, value)
                t2.v_2.d(receiver, 5)
            }
            13 -> {
                val receiver = input as t2.k_2
                t2.t_2.d.a(receiver, value)
                t2.t_2.s.a(receiver, 0.0f)
            }
            else -> {
                val receiver = input as t2.k_2
                t2.v_2.c(receiver, 1)
                t2.t_2.d.a(receiver, value)
            }
        }
        return Unit
    }
}
