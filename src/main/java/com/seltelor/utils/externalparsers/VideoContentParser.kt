/*
 * Finds YouTube and Vimeo links in message text and returns one JSONObject per link in a
 * JSONArray; EMAIL and OFFNETEMAIL messages give an empty array. Each object holds the link
 * wrapped in bold colored HTML, the raw link, the video id, and a copy of the input with only that
 * link replaced. The copies are not cumulative across links.
 */
package com.seltelor.utils.externalparsers

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

object VideoContentParser {

    fun getParsedYoutubeVideos(messageType: String, content1: String): JSONArray {

        val youtubeArray = JSONArray()

        if( (messageType!= "OFFNETEMAIL") && (messageType!= "EMAIL")) {

            // [\S]+ runs to the next whitespace, so a link followed directly by <br> and more text
            // is matched together with that text. The split below separates them.
            val pattern = Pattern.compile("((http(s)?://)?)(www\\.)?((youtube\\.com/)|(youtu.be/))[\\S]+")
            val matcher = pattern.matcher(content1)
            while (matcher.find()) {
                try {
                    val youtubeId = getYouTubeId(matcher.group(0))

                    var youtubeLink = ""
                    var contentSuffix = ""
                    // "youtu.be/x<br>next" gives the link "youtu.be/x" and the suffix "<br>next".
                    val youtubeLinkArray = matcher.group(0).split("<br>",limit = 2).toTypedArray()
                    if (youtubeLinkArray.size > 1) {
                        youtubeLink = "<b><font color='#2e008b'>"+ youtubeLinkArray[0] + "</font></b>"
                        contentSuffix = "<br>" + youtubeLinkArray[1]
                    } else {
                        youtubeLink = "<b><font color='#2e008b'>"+ matcher.group(0) + "</font></b>"
                        contentSuffix = ""
                    }

                    val contentNew = content1.replace(matcher.group(0), youtubeLink + contentSuffix)


                    var youtubeJson = JSONObject()

                    youtubeJson.put("youtubeLink", youtubeLink)
                    youtubeJson.put("youtubeLinkOriginal", youtubeLinkArray[0])
                    youtubeJson.put("youtubeId", youtubeId)
                    youtubeJson.put("parsedContent", contentNew)

                    youtubeArray.put(youtubeJson)
                } catch (e: Exception) {
                    // A failing match is logged and skipped, and the other links are still
                    // returned.
                    e.printStackTrace()
                }
            }
        }
        return youtubeArray
    }

    private fun getYouTubeId(youTubeUrl: String): String {
        // Takes the text after youtu.be/, watch?v=, /videos/ or embed/, up to #, & or ?. For
        // example, "youtube.com/watch?v=abc&t=5" yields "abc", and a URL with none of these
        // prefixes yields "error".
        var pattern =
            "(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*"
        val compiledPattern: Pattern = Pattern.compile(pattern)
        val matcher: Matcher = compiledPattern.matcher(youTubeUrl)
        return if (matcher.find()) {

            val youtubeIdArray = matcher.group(0).split("<br>",limit = 2).toTypedArray()
            if (youtubeIdArray.size > 1) {
                youtubeIdArray.get(0)
            }else{
                matcher.group(0)
            }
        } else "error"
    }


    fun getParsedVimeoLinks(messageType: String, content1: String): JSONArray {
        val vimeoArray = JSONArray()
        if( (messageType!= "OFFNETEMAIL") && (messageType!= "EMAIL")) {
            val pattern =
                Pattern.compile("https?://(?:[\\w]+\\.)*vimeo\\.com(?:[/\\w]*/?)?/(?<id>[0-9]+)[^\\s]*")
            val matcher = pattern.matcher(content1)
            while (matcher.find()) {
                try {
                    val group = matcher.group(1)
                    val vimeoLink = "<b><font color='#2e008b'>"+ matcher.group(0) + "</font></b>"
                    val contentNew = content1.replace(matcher.group(0), vimeoLink)
                    var urlJson = JSONObject()
                    urlJson.put("vimeoeLink", vimeoLink)
                    urlJson.put("vimeoLinkOriginal", matcher.group(0))
                    urlJson.put("vimeoId", group)
                    urlJson.put("parsedContent", contentNew)
                    vimeoArray.put(urlJson)


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return vimeoArray
    }



}
