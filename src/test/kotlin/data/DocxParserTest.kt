package data

import app.data.DocxParser
import app.data.FormException
import app.data.Para
import app.data.Run
import app.data.Table
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/**
 * DocxParser on small .docx files built here in memory. Plain JUnit: the XmlPull parser comes from
 * the android-all jar on the test classpath and needs no Android runtime.
 */
class DocxParserTest {
    private val w = "http://schemas.openxmlformats.org/wordprocessingml/2006/main"

    private fun docx(body: String, extra: Map<String, String> = emptyMap()): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
            put(
                "[Content_Types].xml",
                """<?xml version="1.0" encoding="UTF-8"?><Types xmlns="http://schemas.openxmlformats.org/package/2006/content-types">""" +
                    """<Override PartName="/word/document.xml" ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"/></Types>""",
            )
            put("word/document.xml", """<?xml version="1.0" encoding="UTF-8"?><w:document xmlns:w="$w"><w:body>$body</w:body></w:document>""")
            extra.forEach { (name, text) -> put(name, text) }
        }
        return out.toByteArray()
    }

    private fun para(text: String, pPr: String = "") = "<w:p><w:pPr>$pPr</w:pPr><w:r><w:t>$text</w:t></w:r></w:p>"

    private fun parse(bytes: ByteArray) = DocxParser.parse(ByteArrayInputStream(bytes), bytes.size.toLong())

    private fun expectFormError(block: () -> Unit): String {
        try {
            block()
        } catch (e: FormException) {
            return e.message.orEmpty()
        }
        fail("expected FormException")
        throw AssertionError()
    }

    @Test
    fun headingsListsAndFormattingBecomeParas() {
        val body = para("BAB I PENDAHULUAN", """<w:pStyle w:val="Heading1"/><w:jc w:val="center"/>""") +
            para("1.1 Latar Belakang", """<w:pStyle w:val="Heading2"/>""") +
            para("Dari outline", """<w:outlineLvl w:val="2"/>""") +
            para("Butir pertama", """<w:pStyle w:val="ListParagraph"/><w:numPr><w:ilvl w:val="0"/><w:numId w:val="1"/></w:numPr>""") +
            "<w:p><w:r><w:rPr><w:b/></w:rPr><w:t>Teb</w:t></w:r><w:r><w:rPr><w:b/></w:rPr><w:t>al</w:t></w:r>" +
            "<w:r><w:rPr><w:i w:val=\"0\"/></w:rPr><w:t xml:space=\"preserve\"> biasa</w:t></w:r><w:r><w:br/></w:r>" +
            "<w:r><w:rPr><w:vertAlign w:val=\"superscript\"/></w:rPr><w:t>2</w:t></w:r></w:p>" +
            "<w:p><w:r><w:t xml:space=\"preserve\">   </w:t></w:r></w:p>" // blank: dropped
        val (blocks, sha) = parse(docx(body))
        val paras = blocks.map { it as Para }
        assertEquals(listOf("BAB I PENDAHULUAN", "1.1 Latar Belakang", "Dari outline", "Butir pertama", "Tebal biasa2"), paras.map { it.plainText() })
        assertEquals(listOf(1, 2, 3, null, null), paras.map { it.headingLevel })
        assertEquals("Heading1", paras[0].style)
        assertTrue(paras[0].center)
        assertFalse(paras[1].center)
        assertEquals(listOf(false, false, false, true, false), paras.map { it.listItem })
        // Adjacent bold runs merge; the break stays its own run.
        assertEquals(
            listOf(Run("Tebal", b = true), Run(" biasa"), Run("", br = true), Run("2", sup = true)),
            paras[4].runs,
        )
        assertTrue(Regex("[0-9a-f]{64}").matches(sha))
        assertEquals(sha, parse(docx(body)).second)
    }

    @Test
    fun tablesBecomeRowsOfCellText() {
        val cell = { t: String -> "<w:tc><w:p><w:r><w:t>$t</w:t></w:r></w:p></w:tc>" }
        val body = para("Sebelum") +
            "<w:tbl><w:tr>${cell("No")}${cell("Nama")}</w:tr>" +
            "<w:tr>${cell("1")}<w:tc><w:p><w:r><w:t>Baris</w:t></w:r></w:p><w:p><w:r><w:t>dua</w:t></w:r></w:p></w:tc></w:tr></w:tbl>" +
            para("Sesudah")
        val (blocks, _) = parse(docx(body))
        assertEquals(3, blocks.size)
        assertEquals("Sebelum", (blocks[0] as Para).plainText())
        assertEquals(listOf(listOf("No", "Nama"), listOf("1", "Baris\ndua")), (blocks[1] as Table).rows)
        assertEquals("Sesudah", (blocks[2] as Para).plainText())
    }

    @Test
    fun trackedDeletionsAreSkipped() {
        val body = "<w:p><w:r><w:t xml:space=\"preserve\">Tetap </w:t></w:r>" +
            "<w:del w:id=\"1\" w:author=\"x\"><w:r><w:delText>dihapus </w:delText></w:r></w:del>" +
            "<w:del w:id=\"2\" w:author=\"x\"><w:r><w:t>juga hapus </w:t><w:br/></w:r></w:del>" +
            "<w:ins w:id=\"3\" w:author=\"x\"><w:r><w:t>ada</w:t></w:r></w:ins></w:p>" +
            "<w:p><w:del w:id=\"4\" w:author=\"x\"><w:r><w:delText>hanya hapus</w:delText></w:r></w:del></w:p>"
        val (blocks, _) = parse(docx(body))
        assertEquals(1, blocks.size)
        assertEquals(listOf(Run("Tetap ada")), (blocks[0] as Para).runs)
    }

    @Test
    fun limitsAndBadFilesGiveFormErrors() {
        // Declared size over 15 MB: refused before a byte is read.
        val untouched = object : InputStream() {
            override fun read(): Int = throw AssertionError("read before the size check")
        }
        assertTrue(expectFormError { DocxParser.parse(untouched, 15L * 1024 * 1024 + 1) }.contains("15 MB"))
        // Exactly 15 MB declared is allowed.
        val ok = docx(para("x"))
        assertEquals(1, DocxParser.parse(ByteArrayInputStream(ok), 15L * 1024 * 1024).first.size)

        // document.xml that inflates past 40 MB.
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("word/document.xml"))
            val chunk = ByteArray(1024 * 1024) { ' '.code.toByte() }
            repeat(41) { zip.write(chunk) }
            zip.write(' '.code)
            zip.closeEntry()
        }
        assertTrue(expectFormError { parse(out.toByteArray()) }.contains("terlalu besar"))

        // Entry names with ".." are refused; a zip without word/document.xml is not a .docx.
        assertTrue(expectFormError { parse(docx(para("x"), mapOf("../evil.txt" to "x"))) }.contains("tidak aman"))
        val noDoc = ByteArrayOutputStream().also { o ->
            ZipOutputStream(o).use { it.putNextEntry(ZipEntry("word/other.xml")); it.write(1); it.closeEntry() }
        }.toByteArray()
        assertTrue(expectFormError { parse(noDoc) }.contains(".docx"))
        assertTrue(expectFormError { parse("bukan zip".toByteArray()) }.contains(".docx"))

        // Rich text caps each run's text at 20,000 characters and omits false flags.
        val rich = DocxParser.toRichText(listOf(Run("a".repeat(20_001), b = true)))
        val item = rich[0] as JsonObject
        assertEquals(20_000, item["x"]!!.jsonPrimitive.content.length)
        assertEquals("true", item["b"]!!.jsonPrimitive.content)
        assertNull(item["i"])
    }
}
