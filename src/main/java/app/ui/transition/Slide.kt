/*
 * Holds a slideOffset function together with the w1_2 spec for a slide.
 */
package app.ui.transition

import s.w1_2

data class Slide(val slideOffset: (Any?) -> Any?, val animationSpec: w1_2)
