/*
 * Turns a UI field callback, chosen by kind, into a settings edit. It casts the incoming value and
 * hands owner.updateContent a ContentUpdater, or a ContentIntUpdater for kind 5, whose own kind
 * picks the GenerateSettings field to set.
 */
package app.draft3

import app.common.ContentIntUpdater

internal class ContentActionHandler(
    val owner: MakalahViewModel,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any {
        when (kind) {
            // Kind 0 becomes updater kind 3, so the text lands in abstractLang.
            0 -> {
                // A non-String input throws ClassCastException at this cast; only kind 5 expects
                // an Int.
                val s = input as String
                owner.updateContent(ContentUpdater(s, 3))
            }
            1 -> {
                val s = input as String
                owner.updateContent(ContentUpdater(s, 0))
            }
            2 -> {
                val s = input as String
                owner.updateContent(ContentUpdater(s, 8))
            }
            3 -> {
                val s = input as String
                owner.updateContent(ContentUpdater(s, 9))
            }
            4 -> {
                val s = input as String
                owner.updateContent(ContentUpdater(s, 7))
            }
            5 -> {
                val intValue = (input as Int)
                owner.updateContent(ContentIntUpdater(intValue, 1))
            }
            6 -> {
                val s = input as String
                owner.updateContent(ContentUpdater(s, 1))
            }
            else -> {
                val s = input as String
                owner.updateContent(ContentUpdater(s, 6))
            }
        }
        return Unit
    }
}
