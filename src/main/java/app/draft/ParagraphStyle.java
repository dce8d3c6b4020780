/*
 * Eight paragraph styles; their ordinals follow declaration order, from Body at 0 to Slot at 7.
 */
package app.draft;

public enum ParagraphStyle {
    Body,
    Center,
    Caption,
    Quote,
    Subhead,
    Ref,
    Keywords,
    Slot
}
