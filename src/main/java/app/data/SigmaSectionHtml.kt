package app.data

import kotlinx.serialization.Serializable

/**
 * One Sigma section: [id] identifies the section, [html] is its markup.
 */
@Serializable
data class SigmaSectionHtml(val id: String, val html: String)
