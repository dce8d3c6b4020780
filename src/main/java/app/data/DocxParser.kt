/*
 * Turns a .docx upload into a list of paragraph and table blocks plus a lowercase hex SHA-256 of
 * the bytes the zip reader consumed, and turns runs and list items into JSON for section drafts.
 * parse checks the declared size, streams the zip through a digest, keeps only word/document.xml
 * under an uncompressed cap, then walks that XML with a pull parser. Mutable flags and counters
 * track the open paragraph, the current run's formatting, table nesting and deleted text.
 * toRichText and appendListBlock are standalone helpers; appendListBlock writes into a
 * SectionDraft through Ref boxes shared with its caller.
 */
package app.data

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object DocxParser {

    /**
     * Matches a chapter line that starts with "BAB" or "Bab", whitespace, then a Roman numeral or
     * digits as a whole word. For example, "BAB IV METODE" matches but "BABAK 2" does not.
     */
    val BAB_PATTERN = Regex("^(BAB|Bab)\\s+([IVXLC]+|[0-9]+)\\b.*")
    /**
     * Matches a short subheading: a letter A to H with a dot, or a dotted number with two to four
     * parts, then whitespace, a non-space character and at most 140 more characters. "2.1 Latar
     * Belakang" matches, but "1. Intro" fails because a single number needs at least one ".digits"
     * part after it.
     */
    val SUBHEADING_PATTERN = Regex("^([A-H]\\.|[0-9]+(\\.[0-9]+){1,3}\\.?)\\s+\\S.{0,140}$")
    /**
     * Each rule pairs a case-insensitive pattern, anchored at the start and ending on a word
     * boundary, with a role string; "Daftar Pustaka" maps to "bibliography".
     */
    val SECTION_RULES: List<Pair<Regex, String>> = listOf(
        Regex("^(abstrak|abstract|intisari|ringkasan)\\b", RegexOption.IGNORE_CASE) to "abstract",
        Regex("^(kata pengantar|prakata)\\b", RegexOption.IGNORE_CASE) to "preface",
        Regex("^(daftar pustaka|referensi|bibliografi|references)\\b", RegexOption.IGNORE_CASE) to "bibliography",
        Regex("^(lampiran|appendix)\\b", RegexOption.IGNORE_CASE) to "appendix",
        Regex("^(daftar isi|daftar tabel|daftar gambar|halaman (judul|pengesahan|persetujuan)|lembar pengesahan|pernyataan)\\b", RegexOption.IGNORE_CASE) to "front",
        Regex("^(pendahuluan|introduction|pembahasan|kesimpulan|penutup|metode|hasil|conclusion|discussion|results|methods)\\b", RegexOption.IGNORE_CASE) to "body",
    )

    /**
     * Finds the first attribute whose local name is "val" in any namespace. It returns "" when
     * there is none or when its value is null, so callers can compare against "" without null
     * checks.
     */
    fun XmlPullParser.attrVal(): String {
        for (a in 0 until attributeCount) {
            if (getAttributeName(a) == "val") return getAttributeValue(a) ?: return ""
        }
        return ""
    }

    /**
     * The size comes from the caller and is checked before any byte is read; the limit is
     * 15,728,640 bytes.
     */
    @Throws(FormException::class)
    fun parse(input: InputStream, size: Long): Pair<List<DocBlock>, String> {
        if (size > 15L * 1024 * 1024) {
            throw FormException("File terlalu besar (maks. 15 MB). Unggah per bagian, misalnya BAB I–III dulu.")
        }

        // The digest sees exactly the bytes that ZipInputStream pulls through the wrapping stream,
        // so the hash is only complete once the zip loop below has finished.
        val digest = MessageDigest.getInstance("SHA-256")
        val hashingInput = DigestInputStream(input, digest)

        var documentXml: ByteArray? = null
        // Walks every entry, rejects any name containing "..", and buffers only word/document.xml.
        ZipInputStream(hashingInput).use { zis ->
            var totalUncompressed = 0L
            while (true) {
                val entry = zis.getNextEntry() ?: break
                // Defense against zip path traversal
                if (entry.name.contains("..")) {
                    throw FormException("File ini tidak aman untuk dibuka.")
                }
                if (entry.name == "word/document.xml") {
                    val baos = ByteArrayOutputStream()
                    val buf = ByteArray(16_384)
                    while (true) {
                        val n = zis.read(buf)
                        if (n < 0) break
                        // Only document.xml bytes are counted, against a cap of 41,943,040. A
                        // second entry with the same name keeps adding to the same total and
                        // replaces the buffered bytes.
                        totalUncompressed += n
                        if (totalUncompressed > 40L * 1024 * 1024) {
                            throw FormException("Isi dokumen terlalu besar untuk dibuka.")
                        }
                        baos.write(buf, 0, n)
                    }
                    documentXml = baos.toByteArray()
                }
                // Closing each entry skips its unread data, so entries other than document.xml are
                // read past without being stored.
                zis.closeEntry()
            }
        }

        // A stream with no such entry ends up here, for example an old .doc file or a non-zip
        // file.
        val xml = documentXml
            ?: throw FormException("Ini bukan file Word (.docx) yang valid. File .doc lama perlu disimpan ulang sebagai .docx.")
        // Each byte becomes two lowercase hex digits, giving 64 characters.
        val sha256 = digest.digest().joinToString("") { b -> "%02x".format(b) }

        val factory = XmlPullParserFactory.newInstance()
        // Namespace awareness makes parser.name the local name ("p", not "w:p") and lets paragraph
        // tags be checked against W.
        factory.setNamespaceAware(true)
        val parser = factory.newPullParser()
        parser.setInput(ByteArrayInputStream(xml), "UTF-8")

        val blocks = mutableListOf<DocBlock>()

        // These variables hold the state of the open top-level paragraph; they are reset whenever
        // such a paragraph starts.
        var runs = mutableListOf<Run>()
        var paraStyle = ""
        // Counts nested w:p elements so that only the outermost one finishes a block.
        var paraDepth = 0
        var inPara = false
        var paraList = false
        var paraCenter = false
        var outlineLevel: Int? = null

        // Holds the table nesting depth. Rows and cells are collected only at depth 1, but text
        // from nested tables still goes into the outer cell.
        var inTable = 0
        var tableRows = mutableListOf<MutableList<String>>()
        var tableCells = mutableListOf<String>()
        var cellText = StringBuilder()

        var inRun = false
        var dels = 0 // wrapped deleted text doesn't count
        var runB = false
        var runI = false
        var runU = false
        var runSup = false
        var runSub = false
        var inText = false

        // Event loop: each branch reacts to the current event, and the parser advances once at the
        // bottom.
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                // Tags are matched by local name in any namespace; only "p" also checks the
                // namespace.
                XmlPullParser.START_TAG -> when (parser.name) {
                    "p" -> if (parser.namespace == W) {
                        paraDepth++
                        // Only the outermost paragraph outside a table starts a new block.
                        if (inTable == 0 && paraDepth == 1) {
                            runs = mutableListOf()
                            inPara = true
                            paraStyle = ""
                            paraList = false
                            paraCenter = false
                            outlineLevel = null
                        }
                    }
                    "r" -> { inRun = true; runB = false; runI = false; runU = false; runSup = false; runSub = false }
                    "pStyle" -> paraStyle = parser.getAttributeValue(null, "val") ?: parser.attrVal()
                    "numPr" -> paraList = true
                    "jc" -> paraCenter = parser.attrVal() == "center"
                    "b" -> if (inRun) {
                        // A bare <w:b/> returns "" and counts as bold; a value of "0" or "false"
                        // turns bold off. Italic follows the same rule.
                        val v = parser.attrVal(); runB = v != "0" && v != "false"
                    }
                    "i" -> if (inRun) {
                        val v = parser.attrVal(); runI = v != "0" && v != "false"
                    }
                    "u" -> if (inRun) runU = parser.attrVal().let { it.isNotEmpty() && it != "none" }
                    "vertAlign" -> if (inRun) {
                        val v = parser.attrVal()
                        // "baseline" or any other value clears both flags.
                        runSup = v == "superscript"; runSub = v == "subscript"
                    }
                    // Word's own heading level (0-based) — fallback beyond pStyle.
                    "outlineLvl" -> outlineLevel = parser.attrVal().toIntOrNull()
                    "t" -> inText = dels == 0
                    "tab" -> if (inRun && inPara && dels == 0) runs.add(Run(" "))
                    "br", "cr" -> if (inRun && inPara && dels == 0) {
                        // Break runs carry empty text and are never merged, so each line break
                        // survives as its own run.
                        runs.add(Run("", br = true)) // line break
                    }
                    "tbl" -> {
                        inTable++
                        if (inTable == 1) {
                            // Rows are reset only for the outermost table, so a nested table
                            // cannot wipe the rows of its parent.
                            tableRows = mutableListOf()
                        }
                    }
                    "tr" -> if (inTable == 1) tableCells = mutableListOf()
                    "tc" -> if (inTable == 1) cellText = StringBuilder()
                    "del" -> dels++
                }
                // Inside a table, all text goes to the current cell string, which keeps no
                // formatting; outside a table, text is kept only while a top-level paragraph is
                // open.
                XmlPullParser.TEXT -> if (inText) {
                    val txt = parser.text
                    if (inTable > 0) {
                        cellText.append(txt)
                    } else if (inPara) {
                        runs.add(Run(txt!!, runB, runI, runU, runSup, runSub))
                    }
                }
                XmlPullParser.END_TAG -> when (parser.name) {
                    "p" -> if (parser.namespace == W) {
                        // The value is clamped so that an unbalanced end tag cannot push the depth
                        // below zero.
                        paraDepth = maxOf(0, paraDepth - 1)
                        if (inTable > 0) {
                            // Cell text is trimmed when the cell closes, which removes the newline
                            // after its last paragraph.
                            cellText.append('\n') // separate paragraphs inside a cell
                        } else if (inPara && paraDepth == 0) {
                            // The heading level is chosen in order: a style name containing
                            // heading/judul and a digit ("Heading2" gives 2, "Judul 3" gives 3),
                            // then the "title" style gives 1, then the outline level plus one.
                            // Outline level 5 gives 6, and 6 or more gives null.
                            val styleKey = paraStyle.lowercase()
                            val head = Regex("(heading|judul)\\s*([1-9])").find(styleKey)
                            val level = outlineLevel
                            val heading = when {
                                head != null -> head.groupValues[2].toInt()
                                styleKey == "title" -> 1
                                level != null -> (level + 1).takeIf { it in 1..6 }
                                else -> null
                            }
                            // Merge adjacent runs that share formatting.
                            val merged = mutableListOf<Run>()
                            // Runs with identical flags are joined. For example, bold "Hel"
                            // followed by bold "lo" becomes bold "Hello", and a tab's plain space
                            // joins the neighbouring plain text.
                            for (r in runs) {
                                val last = merged.lastOrNull()
                                if (last != null && !last.br && !r.br &&
                                    last.b == r.b && last.i == r.i && last.u == r.u &&
                                    last.sup == r.sup && last.sub == r.sub
                                ) {
                                    merged[merged.lastIndex] = last.copy(text = last.text + r.text)
                                } else merged.add(r)
                            }
                            // Paragraphs with only whitespace or breaks are dropped.
                            if (merged.any { it.text.isNotBlank() }) {
                                blocks.add(Para(merged, paraStyle, heading, paraList, paraCenter))
                            }
                            // Clearing the flag makes text after this paragraph and before the
                            // next one be ignored.
                            inPara = false
                        }
                    }
                    "r" -> inRun = false
                    "t" -> inText = false
                    "del" -> dels = maxOf(0, dels - 1)
                    "tc" -> if (inTable == 1) tableCells.add(cellText.toString().trim())
                    "tr" -> if (inTable == 1 && tableCells.isNotEmpty()) tableRows.add(tableCells)
                    "tbl" -> {
                        // Only outermost tables with at least one non-empty row become blocks.
                        if (inTable == 1 && tableRows.isNotEmpty()) {
                            blocks.add(Table(tableRows))
                        }
                        inTable--
                    }
                }
            }
            parser.next()
        }

        // Blocks are returned in document order, together with the hex hash.
        return Pair(blocks, sha256)
    }

    /**
     * Each run becomes one object whose text is under "x", capped at 20,000 characters. Format
     * keys are written only when true, so bold "Hi" gives {"x":"Hi","b":true}.
     */
    fun toRichText(runs: List<Run>): JsonArray {
        val items = ArrayList<JsonElement>()
        for (r in runs) {
            items.add(buildJsonObject {
                put("x", r.text.take(20_000))
                if (r.b) put("b", true)
                if (r.i) put("i", true)
                if (r.u) put("u", true)
                if (r.sup) put("sup", true)
                if (r.sub) put("sub", true)
                if (r.br) put("br", true)
            })
        }
        return JsonArray(items)
    }

    // Adds the pending ordered list (if any) to the current section and clears it.
    fun appendListBlock(pendingList: Ref.ObjectRef<MutableList<JsonElement>?>, currentSection: Ref.ObjectRef<SectionDraft>) {
        // The Ref boxes let this method read and reset variables that belong to the caller. A
        // non-null but empty list still adds an empty list block, and only the first 500 items are
        // kept.
        val items = pendingList.element
        if (items != null) {
            currentSection.element.blocks.add(buildJsonObject {
                put("t", "list")
                put("ordered", true)
                put("items", JsonArray(items.take(500)))
            })
        }
        pendingList.element = null
    }

    /**
     * Because paragraph tags are compared against this namespace, elements named p in other
     * namespaces, such as DrawingML paragraphs, are ignored.
     */
    private const val W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main"
}
