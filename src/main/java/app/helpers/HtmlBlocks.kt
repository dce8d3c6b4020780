/*
 * Turns an HTML fragment into the app's block model, using Jsoup for parsing. parseHtml parses the
 * body, and each direct child of the body becomes at most one block through parseBlock, which
 * recurses into lists and container tags. Inline runs come from collectInline, which carries bold,
 * italic, underline, sup, sub and link state down the tree. Plain text comes from extractText,
 * which keeps br as line breaks. The section also records the child position where locked content
 * starts.
 */
package app.helpers

import app.draft.Block
import app.draft.Cell
import app.draft.Container
import app.draft.Heading
import app.draft.ImageItem
import app.draft.Inline
import app.draft.LineBreak
import app.draft.ListBlock
import app.draft.ListItem
import app.draft.Paragraph
import app.draft.ParagraphStyle
import app.draft.ParsedSection
import app.draft.Rule
import app.draft.StyledText
import app.draft.Table
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * The HTML -> blocks parser, moved unchanged out of AppHelpers' companion (AppHelpers.kt stays out
 * of the build: the rest of that file is merged library code), so the document reader and the
 * draft editor parse sections as the app did.
 */
object HtmlBlocks {
    @JvmStatic
    fun parseHtml(html: String): ParsedSection {
        // Blank or whitespace-only input gives no blocks and no lock start, without calling Jsoup.
        if (html.isBlank()) return ParsedSection(emptyList(), null)
        val doc = Jsoup.parseBodyFragment(html)
        return parseFragmentBody(doc.body())
    }

    private fun parseFragmentBody(body: Element): ParsedSection {
        val blocks = ArrayList<Block>()
        var lockStart: Int? = null
        body.children().forEachIndexed { index, element ->
            // The first element flagged with data-lock-start marks where locked content begins
            if (lockStart == null && element.hasAttr("data-lock-start")) {
                lockStart = index
            }
            // The index is the child's position in the body, so a child that yields no block still
            // uses up its number. Three children where the middle one is an empty span give blocks
            // numbered 0 and 2.
            parseBlock(element, index)?.let { blocks.add(it) }
        }
        return ParsedSection(blocks, lockStart)
    }

    @JvmStatic
    fun extractText(element: Element): String {
        val sb = StringBuilder()
        element.childNodes().forEach { appendText(sb, it) }
        // Runs of spaces, tabs, CR and form feeds become one space, but '\n' from br survives. "a
        // <br> b" becomes "a \n b".
        return sb.toString().replace(Regex("[ \\t\\r\\f]+"), " ").trim()
    }

    @JvmStatic
    fun appendText(sb: StringBuilder, node: Node) {
        when (node) {
            is TextNode -> sb.append(node.wholeText)
            is Element -> {
                if (node.tagName().equals("br", ignoreCase = true)) sb.append('\n')
                else node.childNodes().forEach { appendText(sb, it) }
            }
        }
    }

    @JvmStatic
    fun parseBlock(element: Element, index: Int): Block? {
        val tag = element.tagName().lowercase()
        return when {
            tag.matches(Regex("h[1-6]")) ->
                Heading(index, tag.substring(1).toInt(), extractText(element))
            tag == "p" -> {
                // Splitting an empty class attribute yields one empty token, which is removed
                // here.
                val cls = element.attr("class").trim().split("\\s+".toRegex()).toMutableSet()
                cls.remove("")
                // The first matching class wins. class="center quote" gives Quote, because quote
                // is tested before center.
                val style = when {
                    cls.contains("slot") -> ParagraphStyle.Slot
                    cls.contains("caption") -> ParagraphStyle.Caption
                    cls.contains("quote") -> ParagraphStyle.Quote
                    cls.contains("subhead") -> ParagraphStyle.Subhead
                    cls.contains("ref") -> ParagraphStyle.Ref
                    cls.contains("keywords") -> ParagraphStyle.Keywords
                    cls.contains("center") ||
                        element.attr("style").contains("text-align:center") ||
                        element.attr("align") == "center" -> ParagraphStyle.Center
                    else -> ParagraphStyle.Body
                }
                val spans = collectInlines(element)
                val text = extractText(element)
                // An empty or blank lang attribute is stored as null rather than as an empty tag.
                val lang = element.attr("lang").let { if (it.isBlank()) null else it }
                val locked = element.hasAttr("data-lock-blur")
                Paragraph(index, style, spans, text, lang, locked)
            }
            tag == "figcaption" -> Paragraph(
                index, ParagraphStyle.Caption,
                collectInlines(element), element.text(), null, false
            )
            tag == "hr" -> Rule(index)
            tag == "img" -> {
                // Only inline data:image sources are kept. Any other src makes parseBlock return
                // null, so the image is dropped.
                val src = element.attr("src").let {
                    if (it.startsWith("data:image")) it else null
                } ?: return null
                ImageItem(index, src, element.attr("alt"))
            }
            tag == "ul" || tag == "ol" -> parseList(element, index)
            tag == "table" -> {
                // select finds every descendant tr, including rows of nested tables. Only direct
                // td and th children become cells, and rows with no cells are removed.
                val rows = element.select("tr").map { row ->
                    row.children().filter { it.tagName().lowercase() in setOf("td", "th") }
                        .map { Cell(it.text().trim(), it.tagName().equals("th", ignoreCase = true)) }
                }.filter { it.isNotEmpty() }
                val cap = element.selectFirst("caption")?.text()
                Table(index, cap, rows)
            }
            tag == "div" || tag == "blockquote" ||
                tag == "section" || tag == "article" ||
                tag == "header" || tag == "footer" ||
                tag == "figure" -> {
                val imgDA = element.selectFirst("img[src^=data:image]")
                // Child blocks reuse the container's index, so everything nested under one body
                // child shares its number.
                val children = element.children().mapNotNull { parseBlock(it, index) }
                // A container is tried as an image first, then as text, then as a Container. When
                // child blocks exist, only those blocks are kept.
                if (children.isEmpty() && imgDA != null) {
                    ImageItem(index, imgDA.attr("src"), imgDA.attr("alt"))
                } else if (children.isEmpty() && element.text().isNotBlank()) {
                    val style = if (tag == "blockquote") ParagraphStyle.Quote else ParagraphStyle.Body
                    val spans = collectInlines(element)
                    val text = element.text()
                    val locked = element.hasAttr("data-lock-blur")
                    Paragraph(index, style, spans, text, null, locked)
                } else if (children.isNotEmpty()) {
                    Container(index, children)
                } else null
            }
            else -> {
                val text = element.text()
                // Any other tag with visible text becomes a body paragraph. Blank ones are
                // skipped.
                if (text.isBlank()) null else {
                    val spans = collectInlines(element)
                    val locked = element.hasAttr("data-lock-blur")
                    Paragraph(index, ParagraphStyle.Body, spans, text, null, locked)
                }
            }
        }
    }

    @JvmStatic
    fun collectInlines(element: Element): ArrayList<Inline> {
        val list = ArrayList<Inline>()
        // Every walk starts with all formatting off and no link.
        element.childNodes().forEach { collectInline(list, it, false, false, false, false, false, null) }
        ((list.firstOrNull() as? StyledText)?.copy(text = (list.first() as StyledText).text.dropWhile { it.isWhitespace() }))?.let { list[0] = it }
        ((list.lastOrNull() as? StyledText)?.copy(text = (list.last() as StyledText).text.dropLastWhile { it.isWhitespace() }))?.let { list[list.lastIndex] = it }
        // Only the outer ends are trimmed, and only when they are text spans. A leading LineBreak
        // leaves the first span untouched, and a trimmed span can end up with empty text.
        return list
    }

    @JvmStatic
    fun collectInline(
        out: ArrayList<Inline>, node: Node,
        bold: Boolean, italic: Boolean, underline: Boolean,
        sup: Boolean, sub: Boolean, href: String?
    ) {
        when (node) {
            is TextNode -> {
                // All whitespace, including newlines, collapses to one space, so only br produces
                // a LineBreak.
                val text = node.wholeText.replace("\\s+".toRegex(), " ")
                if (text.isNotEmpty()) out += StyledText(text, bold, italic, underline, sup, sub, href)
            }
            is Element -> {
                val tag = node.tagName().lowercase()
                if (tag == "br") { out += LineBreak; return }
                // Only absolute http(s) links are kept; other anchors clear the inherited link
                val anchorHref = when {
                    tag == "a" -> node.attr("href").let {
                        if (it.startsWith("https://") || it.startsWith("http://")) it else null
                    }
                    else -> href
                }
                // Flags are OR-ed on the way down and never cleared. <b><i>x</i></b> gives x both
                // bold and italic.
                node.childNodes().forEach {
                    collectInline(
                        out, it, bold || tag == "b" || tag == "strong",
                        italic || tag == "i" || tag == "em", underline || tag == "u",
                        sup || tag == "sup", sub || tag == "sub", anchorHref
                    )
                }
            }
        }
    }

    @JvmStatic
    fun parseList(element: Element, index: Int): ListBlock {
        // Nested ol and ul lists directly under an li are parsed recursively with the same index.
        val items = element.children().filter { it.tagName().equals("li", ignoreCase = true) }.map { li ->
            val nested = li.children().filter { it.tagName().lowercase() in setOf("ol", "ul") }.map { parseList(it, index) }
            // The li is cloned so that removing its nested lists leaves the parsed tree intact.
            // The item's text and spans then cover only its own content.
            val content = li.clone().also { el ->
                el.children().filter { it.tagName().lowercase() in setOf("ol", "ul") }.forEach { it.remove() }
            }
            ListItem(collectInlines(content), extractText(content), nested)
        }
        // A missing or non-numeric start defaults to 1, and a blank type defaults to "1".
        return ListBlock(
            index,
            element.tagName().equals("ol", ignoreCase = true),
            element.attr("start").toIntOrNull() ?: 1,
            element.attr("type").let { if (it.isBlank()) "1" else it },
            items
        )
    }
}
