/*
 * Turns :shortcode: emoji names in message text into HTML hex entity sequences, using the lookup
 * map in Utils. One entry point reads the text from a payload's content key, and the other takes
 * the text directly. Both run the same conversion loop. Shortcodes missing from the map, and all
 * text around them, come back unchanged.
 */
package com.seltelor.utils.externalparsers

import com.seltelor.utils.Utils
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

object EmojiParser {

    /**
     * A missing content key throws, because that read sits outside the try. Exceptions inside the
     * loop are only logged, and the text converted so far is returned.
     */
    @Throws(JSONException::class)
    fun getContentAfterEmojiParsing(payloadJson: JSONObject): String {
        var emojiContent = payloadJson.getString("content")
        try {
            val emojiPtrn = ":([-+\\w]+):"
            val p = Pattern.compile(emojiPtrn)
            // The matcher runs over the original text, so reassigning emojiContent below does not
            // change which codes are found. Colons are consumed by each match, so in :a:b: only
            // :a: is matched.
            val m = p.matcher(emojiContent)
            while (m.find()) {
                val singleEmojiPart = m.group(0).toString()
                // Splitting :smile: gives an empty string and smile, so index 1 is the bare name,
                // and the key is rebuilt with its colons.
                val allEmojiPartSplit = singleEmojiPart.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val emojiCode = (":" + allEmojiPartSplit[1]) + ":"

                val unicode = Utils.emojisMapList[emojiCode]
                if (unicode != null) {
                    var updatedUnicode = unicode
                    // A map value "a-b" becomes "&#xa&#x200d&#xb", and "a_b" becomes "&#xa&#xb".
                    // Codes not found in the map are left as typed.
                    if (unicode.contains("-")) {
                        updatedUnicode = unicode.replace("-".toRegex(), "&#x200d&#x")
                    } else if (unicode.contains("_")) {
                        updatedUnicode = unicode.replace("_".toRegex(), "&#x")
                    }
                    updatedUnicode = "&#x$updatedUnicode"
                    // Every occurrence of the code in the text is replaced, each followed by a
                    // space. A later match of the same code therefore finds nothing left to
                    // replace.
                    emojiContent = emojiContent.replace(Regex.escape(m.group(0)).toRegex(), updatedUnicode + " ")
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return emojiContent
    }

    /**
     * Same conversion as getContentAfterEmojiParsing, applied to a plain string. Exceptions in the
     * loop are logged, and the partly converted text is returned.
     */
    fun getContentAfterOnlyEmojiParsing(_content: String): String {
        var emojiContent = _content
        try {
            val emojiPtrn = ":([-+\\w]+):"
            val p = Pattern.compile(emojiPtrn)
            val m = p.matcher(emojiContent)
            while (m.find()) {
                val singleEmojiPart = m.group(0).toString()
                val allEmojiPartSplit = singleEmojiPart.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val emojiCode = (":" + allEmojiPartSplit[1]) + ":"
                val unicode = Utils.emojisMapList[emojiCode]
                if (unicode != null) {
                    var updatedUnicode = unicode
                    if (unicode.contains("-")) {
                        updatedUnicode = unicode.replace("-".toRegex(), "&#x200d&#x")
                    } else if (unicode.contains("_")) {
                        updatedUnicode = unicode.replace("_".toRegex(), "&#x")
                    }
                    updatedUnicode = "&#x$updatedUnicode"
                    emojiContent = emojiContent.replace(Regex.escape(m.group(0)).toRegex(), updatedUnicode + " ")
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return emojiContent
    }
}
