/*
 * Converts a parsed document's blocks into the JSON body for creating a draft. Blocks are walked
 * in order: chapter-like lines start a new section, while subheadings, tables and ordinary
 * paragraphs become blocks of the current section. Consecutive list items are buffered until a
 * non-list block or the end of input flushes them through DocxParser.appendListBlock. The section
 * list, current section and list buffer are mutable state local to each call. After the walk, the
 * full plain text is scanned to pick a citation style, and metadata read from the passed states is
 * added with per-field size caps.
 */
package app.draft2

import androidx.compose.runtime.MutableState
import app.data.DocBlock
import app.data.DocxParser
import app.data.Para
import app.data.SectionDraft
import app.data.Table
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object DocumentDraftBuilder {
        /**
         * Susun body POST /api/drafts dari blok dokumen yang sudah diurai. Satu seksi per bab bila
         * ada heading bab; bila tak ada heading sama sekali, seluruhnya jadi satu seksi "Isi".
         */
        fun buildDraftBody(
            paragraphs: List<DocBlock>,
            title: MutableState<String>,
            kind: MutableState<String>,
            sourceFormat: MutableState<String>,
            sha256: MutableState<String?>,
        ): JsonObject {
            // Finished sections in document order; pushCurrent adds a section only if it has at
            // least one block.
            val sections = ArrayList<SectionDraft>()
            // Held in a Ref so DocxParser.appendListBlock can append to it and the loop can
            // replace it. It starts as a body section labelled "Isi", which is what a document
            // with no section-starting line ends up as.
            val current = Ref.ObjectRef<SectionDraft>()
            current.element = SectionDraft(label = "Isi", role = "body")
            // Butir daftar yang belum ditulis ke seksi berjalan.
            val listItems = Ref.ObjectRef<MutableList<JsonElement>?>()
            // Empty sections are dropped, so a heading followed directly by another section
            // heading leaves no section for the first one.
            fun pushCurrent() {
                if (current.element.blocks.isNotEmpty()) sections += current.element
            }

            for (p in paragraphs) {
                when (p) {
                    is Table -> {
                        // Pending list items are flushed first so the list stays ahead of the
                        // table in block order.
                        DocxParser.appendListBlock(listItems, current)
                        current.element.blocks += JsonObject(
                            mapOf(
                                "t" to JsonPrimitive("table"),
                                "rows" to JsonArray(
                                    p.rows.take(300).mapIndexed { index, cells ->
                                        JsonObject(
                                            buildMap<String, JsonElement> {
                                                // Only the first row is marked as header; rows are
                                                // capped at 300, cells per row at 40 and characters
                                                // per cell at 2000.
                                                if (index == 0) put("header", JsonPrimitive(true))
                                                put("cells", JsonArray(cells.take(40).map { JsonPrimitive(it.take(2000)) }))
                                            },
                                        )
                                    },
                                ),
                            ),
                        )
                    }
                    is Para -> {
                        val text = p.plainText()
                        val runs = p.runs
                        val heading = p.headingLevel
                        // Hanya baris pendek tanpa titik di akhir yang boleh dianggap judul.
                        val shortLine = text.length <= 160 && !text.endsWith(".")
                        // The first matching rule gives the role. Because shortLine is checked
                        // inside the predicate, a line over 160 characters or ending in a period
                        // never gets a section role.
                        val sectionRole = DocxParser.SECTION_RULES
                            .firstOrNull { (pattern, _) -> pattern.containsMatchIn(text) && shortLine }
                            ?.second
                        // A chapter match wins over a rule: a line matching both BAB_PATTERN and a
                        // rule gets role "chapter", and a level-1 heading with no match also gets
                        // "chapter".
                        val looksLikeChapter = DocxParser.BAB_PATTERN.matches(text) && text.length <= 200
                        if (looksLikeChapter || sectionRole != null || heading == 1) {
                            DocxParser.appendListBlock(listItems, current)
                            pushCurrent()
                            current.element = SectionDraft(
                                label = text.take(300),
                                role = if (!looksLikeChapter && sectionRole != null) sectionRole else "chapter",
                            )
                        } else if ((heading ?: 0) >= 2 || DocxParser.SUBHEADING_PATTERN.matches(text) && shortLine) {
                            // sub-bagian (H2+) jadi blok heading di seksi berjalan
                            DocxParser.appendListBlock(listItems, current)
                            // By operator precedence, any heading level of 2 or more qualifies
                            // regardless of length, but a SUBHEADING_PATTERN line only when
                            // shortLine holds. Level is clamped: a null level or level 2 gives 2,
                            // level 4 gives 3.
                            current.element.blocks += JsonObject(
                                mapOf(
                                    "t" to JsonPrimitive("h"),
                                    "level" to JsonPrimitive(if ((heading ?: 2) <= 2) 2 else 3),
                                    "text" to JsonPrimitive(text.take(300)),
                                ),
                            )
                        } else if (p.listItem) {
                            // The buffer is created on the first list item and reused by following
                            // items until something flushes it.
                            val items = listItems.element ?: ArrayList<JsonElement>().also { listItems.element = it }
                            items.add(DocxParser.toRichText(runs))
                        } else {
                            DocxParser.appendListBlock(listItems, current)
                            val block = buildMap<String, JsonElement> {
                                put("t", JsonPrimitive("p"))
                                // take(2000) caps the number of runs, not characters.
                                put("runs", DocxParser.toRichText(runs.take(2000)))
                                // Inside a bibliography section every paragraph is tagged "ref",
                                // which takes precedence over centering.
                                if (current.element.role == "bibliography") {
                                    put("cls", JsonPrimitive("ref"))
                                } else if (p.center) {
                                    put("cls", JsonPrimitive("center"))
                                }
                            }
                            current.element.blocks += JsonObject(block)
                        }
                    }
                }
            }
            // Final flush and push so trailing list items and the last section are kept; if no
            // section has blocks, sections stays empty.
            DocxParser.appendListBlock(listItems, current)
            pushCurrent()
            val presetKeys = sections.take(200)
            val titleValue = title.value
            val kindValue = kind.value
            // Any source format other than "docx" is reported as "paste".
            val format = if (sourceFormat.value == "docx") "docx" else "paste"
            // Only Para text is used, joined with spaces and capped at 200,000 characters; table
            // text is not counted.
            val fullText = paragraphs.filterIsInstance<Para>().joinToString(" ") { it.plainText() }.take(200_000)
            // Counts bracketed numeric citations such as [1], [2,5] or [3–7].
            val citeStyle = Regex("\\[[0-9]{1,3}(?:[,–-][0-9]{1,3})*]").let { b ->
                val numeric = b.findAll(fullText).count()
                // Counts author-year openings such as "(Penulis, 2019" or "(Penulis et al. 2020".
                val pair = Regex("\\([A-Z][A-Za-z'\\-]+(?: et al\\.| dkk\\.)?,? (19|20)[0-9]{2}").findAll(fullText).count()
                // Example: 10 numeric and 4 author-year give "num" since 10 > 8 and 10 > 3; 6
                // numeric and 4 author-year give "ad"; no matches give "mix".
                when {
                    numeric > pair * 2 && numeric > 3 -> "num"  // Vancouver [n]
                    pair > 0 -> "ad"                           // Harvard/APA (Penulis, Tahun)
                    else -> "mix"
                }
            }
            val sha = if (sourceFormat.value == "docx") sha256.value else null
            // A fresh 32-hex-character UUID without dashes, so every call yields a different
            // requestId.
            val requestId = UUID.randomUUID().toString().replace("-", "")
            return JsonObject(
                buildMap<String, JsonElement> {
                    put("requestId", JsonPrimitive(requestId))
                    put("ownership", JsonPrimitive(true))
                    // Title is trimmed and capped at 300 characters; kind is sent unchanged.
                    put("title", JsonPrimitive(titleValue.trim().take(300)))
                    put("kind", JsonPrimitive(kindValue))
                    put("citeStyle", JsonPrimitive(citeStyle))
                    put("format", JsonPrimitive(format))
                    // The sha256 key is left out entirely for non-docx sources or a null hash.
                    sha?.let { put("sha256", JsonPrimitive(it)) }
                    put("application", JsonPrimitive("Draftwell Mobile"))
                    put(
                        "sections",
                        JsonArray(
                            presetKeys.map { s ->
                                JsonObject(
                                    buildMap<String, JsonElement> {
                                        put("label", JsonPrimitive(s.label.take(300)))
                                        put("role", JsonPrimitive(s.role))
                                        // Each section sends at most 6,000 blocks, and at most 200
                                        // sections are sent.
                                        put(
                                            "blocks",
                                            JsonArray(
                                                s.blocks.take(6_000),
                                            ),
                                        )
                                    },
                                )
                            },
                        ),
                    )
                },
            )
        }

    }
