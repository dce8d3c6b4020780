package app.json2

import ja.c2_2
import ja.t1_2
import ja.w1_2
import ja.z1_2
import kotlinx.serialization.descriptors.SerialDescriptor

public object InlineTypes
{
	// Membership alone is not enough; isInlineType also requires isInline.
	internal val inlineTypes: Set<SerialDescriptor> = setOf(
		w1_2.b,
		z1_2.b,
		t1_2.b,
		c2_2.b
	)
	
	/* Is this an inline descriptor listed in [inlineTypes]? */
	internal fun SerialDescriptor.isInlineType() =
		isInline && inlineTypes.contains(this)
}
