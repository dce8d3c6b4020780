/*
 * Reads and writes LatestAndroid as a seven-element structure made of an Int, four strings, a Long
 * and a list of notes. The descriptor's element order sets indices 0 to 6, and childSerializers,
 * deserialize and serialize must keep that same order. Decoding gives every element it did not see
 * a value of 0, 0L, "" or an empty list, then calls a constructor with plain values. Encoding
 * leaves out exactly those default values, so omitted fields read back unchanged.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object LatestAndroidSerializer : GeneratedSerializer<LatestAndroid> {
    /**
     * All seven elements are optional, so an empty object decodes to a LatestAndroid made entirely
     * of defaults.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pro.evnelor.app.data.LatestAndroid", this, 7).apply {
        addElement("versionCode", true)
        addElement("versionName", true)
        addElement("apkUrl", true)
        addElement("sha256", true)
        addElement("sizeBytes", true)
        addElement("releasedAt", true)
        addElement("notes", true)
    }

    /**
     * Only notes, at index 6, takes its serializer from LatestAndroid.childSerializers; the others
     * are primitive serializers in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = LatestAndroid.childSerializers
        return arrayOf(
            IntSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            LongSerializer,
            StringSerializer,
            serializers[6].value,
        )
    }

    override fun deserialize(decoder: Decoder): LatestAndroid {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = LatestAndroid.childSerializers
        var i = 1
        var versionCode = 0
        var versionName: String? = null
        var apkUrl: String? = null
        var sha256: String? = null
        var sizeBytes = 0L
        var releasedAt: String? = null
        var notes: List<String>? = null
        var flags = 0
        while (i != 0) {
            val index = input.decodeElementIndex(descriptor)
            // -1 ends the loop; an index outside 0 to 6 throws UnknownFieldException.
            when (index) {
                -1 -> i = 0
                0 -> {
                    versionCode = input.decodeIntElement(descriptor, 0)
                    flags = flags or 1
                }
                1 -> {
                    versionName = input.decodeStringElement(descriptor, 1)
                    flags = flags or 2
                }
                2 -> {
                    apkUrl = input.decodeStringElement(descriptor, 2)
                    flags = flags or 4
                }
                3 -> {
                    sha256 = input.decodeStringElement(descriptor, 3)
                    flags = flags or 8
                }
                4 -> {
                    sizeBytes = input.decodeLongElement(descriptor, 4)
                    flags = flags or 16
                }
                5 -> {
                    releasedAt = input.decodeStringElement(descriptor, 5)
                    flags = flags or 32
                }
                6 -> {
                    // The current notes are passed as the previous value; they stay null unless
                    // the element repeats.
                    notes = input.decodeSerializableElement(descriptor, 6, serializers[6].value, notes) as List<String>?
                    flags = flags or 64
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Absent strings become "" and absent notes an empty list, while versionCode and sizeBytes
        // already start at 0. For example, input with only versionCode 12 yields LatestAndroid(12,
        // "", "", "", 0, "", []).
        return LatestAndroid(versionCode, versionName ?: "", apkUrl ?: "", sha256 ?: "", sizeBytes, releasedAt ?: "", notes ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: LatestAndroid) {
        val self = value
        val notes = self.notes
        val releasedAt = self.releasedAt
        val sizeBytes = self.sizeBytes
        val sha256 = self.sha256
        val apkUrl = self.apkUrl
        val versionName = self.versionName
        val versionCode = self.versionCode
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        val serializers = LatestAndroid.childSerializers
        // Each field is written only if the format encodes defaults or the value differs from the
        // decode default above. So a versionCode of 0 is omitted and reads back as 0.
        if (output.shouldEncodeElementDefault(descriptor, 0) || versionCode != 0) output.encodeIntElement(descriptor, 0, versionCode)
        if (output.shouldEncodeElementDefault(descriptor, 1) || versionName != "") output.encodeStringElement(descriptor, 1, versionName)
        if (output.shouldEncodeElementDefault(descriptor, 2) || apkUrl != "") output.encodeStringElement(descriptor, 2, apkUrl)
        if (output.shouldEncodeElementDefault(descriptor, 3) || sha256 != "") output.encodeStringElement(descriptor, 3, sha256)
        if (output.shouldEncodeElementDefault(descriptor, 4) || sizeBytes != 0L) output.encodeLongElement(descriptor, 4, sizeBytes)
        if (output.shouldEncodeElementDefault(descriptor, 5) || releasedAt != "") output.encodeStringElement(descriptor, 5, releasedAt)
        // Any empty list counts as the default here, because the comparison is by list equality.
        if (output.shouldEncodeElementDefault(descriptor, 6) || notes != emptyList<String>()) output.encodeSerializableElement(descriptor, 6, serializers[6].value, notes)
        output.endStructure(descriptor)
    }
}
