package app.data

/**
 * One block of an imported Word document: a [Para] or a [Table], in document order (see
 * DocxParser.parse).
 */
interface DocBlock
