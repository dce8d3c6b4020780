/*
 * Converts Reference to and from any kotlinx.serialization format, with all five elements
 * optional. title, doi, year and journal are nullable and default to null. authors is a list whose
 * serializer comes from Reference.childSerializers, and it defaults to empty. Because nothing is
 * required there is no seen mask and no missing-field check, so an empty object decodes to a
 * Reference with nulls and no authors.
 */
package app.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object ReferenceSerializer : GeneratedSerializer<Reference> {
 override val descriptor: SerialDescriptor

 init {
  val initd = {
    val children = childSerializers()
    buildClassSerialDescriptor("pro.evnelor.app.data.Reference") {
      element("title", children[0].descriptor, isOptional = true)
      element("doi", children[1].descriptor, isOptional = true)
      element("year", children[2].descriptor, isOptional = true)
      element("journal", children[3].descriptor, isOptional = true)
      element("authors", children[4].descriptor, isOptional = true)
    }
  }
  descriptor = initd()
 }

 override fun deserialize(decoder: Decoder): Reference {
     val descriptor = descriptor
     val input = decoder.beginStructure(descriptor)
     val children = Reference.childSerializers
     // Because these start as null, a key absent from the input and a key given as null both end
     // as null.
     var title:String? = null
     var doi:String? = null
     var year:Int? = null
     var journal:String? = null
     var authors:List<String>? = null
     var reading = 1
     while(reading!=0){val index=input.decodeElementIndex(descriptor)
      when(index){
       -1->reading=0
       0->{title = input.decodeNullableSerializableElement(
               descriptor, 0, String.serializer(), title)}
       1->{doi = input.decodeNullableSerializableElement(
               descriptor, 1, String.serializer(), doi)}
       2->{year = input.decodeNullableSerializableElement(
               descriptor, 2, Int.serializer(), year)}
       3->{journal = input.decodeNullableSerializableElement(
               descriptor, 3, String.serializer(), journal)}
       // authors goes through the list serializer from Reference.childSerializers, the same entry
       // that index 4 of the descriptor was built from.
       4->{authors = input.decodeSerializableElement(
               descriptor, 4, children[4].value as KSerializer<List<String>>, authors)}
       else -> throw SerializationException("An unknown field for index $index")}}
     input.endStructure(descriptor)
     // A missing authors key becomes an empty list; e.g. {"title":"X"} gives Reference("X", null,
     // null, null, []).
     return Reference(title, doi, year, journal, authors ?: emptyList())
 }

 override fun serialize(encoder: Encoder, value: Reference) {
     val authors = value.authors
     val journal = value.journal
     val year = value.year
     val doi = value.doi
     val title = value.title
     val descriptor = descriptor
     val output = encoder.beginStructure(descriptor)
     val children = Reference.childSerializers
     // Each nullable field is written only when it is set or when the format encodes defaults;
     // e.g. year = 2020 with the rest null and no authors writes just year.
     if (output.shouldEncodeElementDefault(descriptor, 0)||
        title!=null)output.encodeNullableSerializableElement(
             descriptor, 0, String.serializer(), title)
     if (output.shouldEncodeElementDefault(descriptor, 1)||
        doi!=null)output.encodeNullableSerializableElement(
             descriptor, 1, String.serializer(), doi)
     if (output.shouldEncodeElementDefault(descriptor, 2)||
        year!=null)output.encodeNullableSerializableElement(
             descriptor, 2, Int.serializer(), year)
     if (output.shouldEncodeElementDefault(descriptor, 3)||
        journal!=null)output.encodeNullableSerializableElement(
             descriptor, 3, String.serializer(), journal)
     // An empty authors list is skipped like a default, so decoding that output restores it as
     // empty.
     if (output.shouldEncodeElementDefault(descriptor, 4)||
        authors!=emptyList<String>())output.encodeSerializableElement(
             descriptor, 4, children[4].value as KSerializer<List<String>>, authors)
     output.endStructure(descriptor)
 }

 /**
  * The first four entries are nullable serializers, so their descriptors accept null; entry 4 is
  * read from Reference.childSerializers.
  */
 override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
  String.serializer().nullable,
  String.serializer().nullable,
  Int.serializer().nullable,
  String.serializer().nullable,
  Reference.childSerializers[4].value)

}
