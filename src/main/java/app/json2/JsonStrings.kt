package app.json2

internal object JsonStrings
{
	// Size 93 covers codes 0 through 92, and backslash (92) is the highest escaped code. A null
	// entry means the char is written as is.
	val escapes: Array<String?> = arrayOfNulls<String>(93).apply {
		for (i in 0..31)
		{
			this[i] = "\\u" + hexDigit(i shr 12) + hexDigit(i shr 8) + hexDigit(i shr 4) + hexDigit(i)
		}
		
		this['"'.code] = "\\\""
		this['\\'.code] = "\\\\"
		
		this['\t'.code] = "\\t"
		this['\u0008'.code] = "\\b"
		this['\n'.code] = "\\n"
		this['\r'.code] = "\\r"
		
		this['\u000C'.code] = "\\f"
	}
	
	/* Escape letter for each char code; 1 marks chars written as \uXXXX */
	val escapeCodes: ByteArray = ByteArray(93).apply {
		for (i in 0..31)
		{
			this[i] = 1
		}
		
		this['"'.code] = '"'.code.toByte()
		this['\\'.code] = '\\'.code.toByte()
		this['\t'.code] = 't'.code.toByte()
		this['\u0008'.code] = 'b'.code.toByte()
		this['\n'.code] = 'n'.code.toByte()
		this['\r'.code] = 'r'.code.toByte()
		this['\u000C'.code] = 'f'.code.toByte()
	}
	
	fun appendJsonString(
		builder: StringBuilder,
		value: String
	)
	{
		builder.apply {
			append('"')
			
			var lastAppended = 0
			
			for (i in 0 until value.length)
			{
				val char = value[i]
				val charCode = char.code
				
				// Codes of 93 and above, including all non-ASCII chars, are never escaped.
				if (charCode < escapes.size)
				{
					val escapeString = escapes[charCode]
					
					if (escapeString != null)
					{
						//flush skipped substring from previous escape+substring
						append(value, lastAppended, i)
						
						//escape this char
						append(escapeString)
						
						//track out idx so we can substring the skipped substr from next escape pos
						lastAppended = i + 1
					}
				}
			}
			
			//only used string operations if we actually found something to escape
			if (lastAppended != 0)
			{
				// lastAppended is 0 only when no char was escaped, so this branch writes the tail
				// after the last escape.
				append(
					value, lastAppended, value.length
				)
			}
			//else just append the string as-is to begin with
			else
			{
				append(value)
			}
			
			append('"')
		}
	}
	
	/* Lowercase hex digit of the lowest four bits */
	fun hexDigit(value: Int): Char
	{
		// Example: hexDigit(0x1f) gives 'f' and hexDigit(0x1f shr 4) gives '1'.
		val digit = value and 0xf
		return if (digit < 10) Char(digit + '0'.code) else Char(digit - 10 + 'a'.code)
	}
}
