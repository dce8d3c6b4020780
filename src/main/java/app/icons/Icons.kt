package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * The app's icons by the names callers use (the decompiled IconRegistry.java kept lazy holders
 * named by supplier index, which no caller reads). Icons whose path data is in IconSupplier draw
 * it; every other name is a plain solid placeholder until its artwork exists. Each icon is built
 * on first use and then shared.
 */
object IconRegistry {
    // IconSupplier's outline icons, by their index there.
    private fun supplied(index: Int) = lazy { IconSupplier(index).invoke() as ImageVector }

    // Solid shapes for placeholders: disc, square, diamond, triangle, hexagon. Five keep the
    // navigation bar's four icons and the reader's top-bar buttons apart.
    private val placeholderShapes = listOf(
        "M12 4a8 8 0 1 0 0 16a8 8 0 1 0 0-16Z",
        "M5 5h14v14H5Z",
        "M12 3l9 9l-9 9l-9-9Z",
        "M12 4l9 16H3Z",
        "M12 3l8 4.5v9L12 21l-8-4.5v-9Z",
    )

    /**
     * A solid shape standing in for an icon that has no path data anywhere. Its shape and colour
     * follow the name, so placeholders tell apart, the shape even where a tint recolours it.
     */
    private fun placeholder(name: String) = lazy {
        val hash = name.hashCode()
        ImageVector.Builder(PLACEHOLDER + name, 24.dp, 24.dp, 24f, 24f).addPath(
            pathData = addPathNodes(placeholderShapes[Math.floorMod(hash, placeholderShapes.size)]),
            fill = SolidColor(Color.hsv(Math.floorMod(hash, 360).toFloat(), 0.7f, 0.7f)),
        ).build()
    }

    private const val PLACEHOLDER = "placeholder:"

    /** The name of a placeholder icon (the word an icon-only button shows), or null for real art. */
    fun placeholderName(icon: ImageVector): String? = icon.name.takeIf { it.startsWith(PLACEHOLDER) }?.removePrefix(PLACEHOLDER)

    val receiptIcon by supplied(0)
    val monitorSmartphoneIcon by supplied(1)
    val chevronDownIcon by supplied(2)
    val fileUpIcon by supplied(3)
    val clipboardPasteIcon by supplied(4)
    val layersIcon by supplied(5)
    val typeIcon by supplied(6)
    val circleDotIcon by supplied(7)
    val listChecksIcon by supplied(8)
    val badgeCheckIcon by supplied(9)
    val sunMoonIcon by supplied(10)
    val scaleIcon by supplied(11)
    val fileCheckIcon by supplied(12)
    val alarmClockIcon by supplied(13)
    val chevronLeftIcon by supplied(14)
    val volume2Icon by supplied(15)
    val penLineIcon by supplied(16)
    val bellRingIcon by supplied(17)
    val compassIcon by supplied(18)
    val chevronUpIcon by supplied(19)
    val bookOpenTextIcon by supplied(20)

    /** The four-colour "G" of the Google sign-in button, 18 dp over a 48-unit grid. */
    val GoogleG: ImageVector by lazy {
        val builder = ImageVector.Builder("GoogleG", 18.dp, 18.dp, 48f, 48f)
        // Later paths paint over earlier ones where they overlap.
        val parts = listOf(
            0xFFFFC107 to "M43.611 20.083H42V20H24v8h11.303c-1.649 4.657-6.08 8-11.303 8-6.627 0-12-5.373-12-12s5.373-12 12-12c3.059 0 5.842 1.154 7.961 3.039l5.657-5.657C34.046 6.053 29.268 4 24 4 12.955 4 4 12.955 4 24s8.955 20 20 20 20-8.955 20-20c0-1.341-.138-2.65-.389-3.917z",
            0xFFFF3D00 to "M6.306 14.691l6.571 4.819C14.655 15.108 18.961 12 24 12c3.059 0 5.842 1.154 7.961 3.039l5.657-5.657C34.046 6.053 29.268 4 24 4 16.318 4 9.656 8.337 6.306 14.691z",
            0xFF4CAF50 to "M24 44c5.166 0 9.86-1.977 13.409-5.192l-6.19-5.238C29.211 35.091 26.715 36 24 36c-5.202 0-9.619-3.317-11.283-7.946l-6.522 5.025C9.505 39.556 16.227 44 24 44z",
            0xFF1976D2 to "M43.611 20.083H42V20H24v8h11.303c-.792 2.237-2.231 4.166-4.087 5.571l.003-.002 6.19 5.238C36.971 39.205 44 34 44 24c0-1.341-.138-2.65-.389-3.917z",
        )
        for ((argb, path) in parts) builder.addPath(addPathNodes(path), fill = SolidColor(Color(argb)))
        builder.build()
    }

    // Names that mean one of the outline icons above. Names that differ from another only in the
    // case of their first letter get their own JVM getter name.
    val Back get() = chevronLeftIcon
    @get:JvmName("alias_ChevronDownIcon")
    val ChevronDownIcon get() = chevronDownIcon
    val chevron get() = chevronDownIcon
    @get:JvmName("alias_ChevronUpIcon")
    val ChevronUpIcon get() = chevronUpIcon
    val upload get() = fileUpIcon
    val sound get() = volume2Icon
    val bell get() = bellRingIcon
    val notifications get() = bellRingIcon
    val edit get() = penLineIcon
    val clock get() = alarmClockIcon
    val done get() = badgeCheckIcon
    val finishIcon get() = badgeCheckIcon
    val versionIcon get() = monitorSmartphoneIcon

    // Names with no path data anywhere; names of one meaning share one placeholder.
    val Alert by placeholder("Alert")
    @get:JvmName("alias_alert")
    val alert get() = Alert
    val warning get() = Alert
    val danger get() = Alert
    val errorIcon get() = Alert
    val Check by placeholder("Check")
    val ChevronRight by placeholder("ChevronRight")
    val ArrowRight by placeholder("ArrowRight")
    val nextSection get() = ArrowRight
    val Add by placeholder("Add")
    @get:JvmName("alias_add")
    val add get() = Add
    val Plus get() = Add
    val Minus by placeholder("Minus")
    val Close by placeholder("Close")
    @get:JvmName("alias_close")
    val close get() = Close
    val Copy by placeholder("Copy")
    @get:JvmName("alias_copy")
    val copy get() = Copy
    val Document by placeholder("Document")
    @get:JvmName("alias_document")
    val document get() = Document
    val documentIcon get() = Document
    val Documents by placeholder("Documents")
    val Pdf by placeholder("Pdf")
    @get:JvmName("alias_pdf")
    val pdf get() = Pdf
    val docx by placeholder("Docx")
    val download by placeholder("Download")
    val Share by placeholder("Share")
    @get:JvmName("alias_share")
    val share get() = Share
    val Save by placeholder("Save")
    val Help by placeholder("Help")
    @get:JvmName("alias_help")
    val help get() = Help
    val Info by placeholder("Info")
    val Play by placeholder("Play")
    val Shield by placeholder("Shield")
    val Sparkle by placeholder("Sparkle")
    @get:JvmName("alias_sparkle")
    val sparkle get() = Sparkle
    val sigmaIcon get() = Sparkle
    val generateIcon get() = Sparkle
    val Refresh by placeholder("Refresh")
    @get:JvmName("alias_refresh")
    val refresh get() = Refresh
    val replay get() = Refresh
    val Search by placeholder("Search")
    val Account by placeholder("Account")
    val Announcement by placeholder("Announcement")
    val Article by placeholder("Article")
    val Paper by placeholder("Paper")
    val Thesis by placeholder("Thesis")
    val Dissertation by placeholder("Dissertation")
    val Credit by placeholder("Credit")
    @get:JvmName("alias_credit")
    val credit get() = Credit
    val creditIcon get() = Credit
    val CoinIcon get() = Credit
    val Maintenance by placeholder("Maintenance")
    val History by placeholder("History")
    @get:JvmName("alias_history")
    val history get() = History
    val EmptyHistory by placeholder("EmptyHistory")
    val OpenDocument by placeholder("OpenDocument")
    val open get() = OpenDocument
    val TableOfContents by placeholder("TableOfContents")
    val palette by placeholder("Palette")
    val promo by placeholder("Promo")
    val quote by placeholder("Quote")
    val school by placeholder("School")
    val PackIcon by placeholder("Pack")
    val VoucherIcon by placeholder("Voucher")
    val Gift get() = VoucherIcon
    val WhatsApp by placeholder("WhatsApp")
    val SettingsIcon by placeholder("Settings")
    val image by placeholder("Image")
    val selection by placeholder("Selection")
    val pendingPayment by placeholder("PendingPayment")
    val pay by placeholder("Pay")
    val Lock by placeholder("Lock")
    val draftRevisionIcon by placeholder("DraftRevision")
    val update by placeholder("Update")
    val titleIdea by placeholder("TitleIdea")
    val personal by placeholder("Personal")
    val saved by placeholder("Saved")
    val appIcon by placeholder("App")
    val deleteIcon by placeholder("Delete")
    val logoutIcon by placeholder("Logout")
    val NoIdeas by placeholder("NoIdeas")
    val Quota by placeholder("Quota")
    val Send by placeholder("Send")
    val Skip by placeholder("Skip")
    val TitleCheck by placeholder("TitleCheck")
    val InterestStep by placeholder("InterestStep")
    val PreferenceStep by placeholder("PreferenceStep")
    val ProfileStep by placeholder("ProfileStep")
    val ProgressStep by placeholder("ProgressStep")

    // Getter-style calls that decompiled callers make.
    fun add(): ImageVector = Add
    fun docx(): ImageVector = docx
    fun download(): ImageVector = download
    fun draftRevisionIcon(): ImageVector = draftRevisionIcon
    fun errorIcon(): ImageVector = Alert
    fun generateIcon(): ImageVector = Sparkle
    fun open(): ImageVector = OpenDocument
    fun pay(): ImageVector = pay
    fun update(): ImageVector = update
    fun documentIcon(): ImageVector = Document
    fun credit(): ImageVector = Credit
    fun creditIcon(): ImageVector = Credit
    fun document(): ImageVector = Document
    fun finishIcon(): ImageVector = badgeCheckIcon
    fun pdf(): ImageVector = Pdf
    fun sigmaIcon(): ImageVector = Sparkle
    fun warning(): ImageVector = Alert
}

// The other names callers use for the registry.
typealias AppIcons = IconRegistry
typealias Lucide = IconRegistry
typealias MsIcons = IconRegistry

// Top-level names callers import from app.icons.
val CheckIcon get() = IconRegistry.Check
val ArrowRightIcon get() = IconRegistry.ArrowRight
val PlusIcon get() = IconRegistry.Add
val MinusIcon get() = IconRegistry.Minus
val ChevronRightIcon get() = IconRegistry.ChevronRight
val DocumentsIcon get() = IconRegistry.Documents
val EditIcon get() = IconRegistry.edit
val ClockIcon get() = IconRegistry.clock
val WarningIcon get() = IconRegistry.Alert
val LockIcon get() = IconRegistry.Lock
val NoIdeasIcon get() = IconRegistry.NoIdeas
val SkipIcon get() = IconRegistry.Skip
val SparkleIcon get() = IconRegistry.Sparkle
val TitleCheckIcon get() = IconRegistry.TitleCheck
val InterestStepIcon get() = IconRegistry.InterestStep
val PreferenceIcon get() = IconRegistry.PreferenceStep
val ProfileStepIcon get() = IconRegistry.ProfileStep
val ProgressStepIcon get() = IconRegistry.ProgressStep
