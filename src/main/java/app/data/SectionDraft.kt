package app.data

import kotlinx.serialization.json.JsonElement

class SectionDraft(
    @JvmField val label: String,
    @JvmField val role: String
) {
    /**
     * blocks is mutable and feeds equals and hashCode, so adding blocks changes the hash. Don't
     * mutate a SectionDraft while it sits in a hash set or map.
     */
    @JvmField val blocks: MutableList<JsonElement> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionDraft) return false
        if (label != other.label) return false
        if (role != other.role) return false
        if (blocks != other.blocks) return false
        return true
    }

    override fun hashCode(): Int = (label.hashCode() * 31 + role.hashCode()) * 31 + blocks.hashCode()

    override fun toString(): String = "SectionDraft(label=$label, role=$role, blocks=$blocks)"
}
