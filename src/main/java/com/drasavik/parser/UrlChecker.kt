/*
 * Supplies the host strings that the preview code matches URLs against, and flags URLs that need
 * special handling. On first use, the init block passes an embedded Base64 string to decrypt,
 * parses the result as JSON and copies keys m1 to m10 into the fields. decrypt XORs the decoded
 * bytes with the MD5 hex digest of a seed. Outside this object the host fields are read-only.
 * isSpecialSite combines seven lowercase substring checks.
 */
package com.drasavik.parser

import android.text.TextUtils
import android.util.Base64

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import kotlin.experimental.xor

import org.json.JSONObject

object UrlChecker {
    /**
     * optString returns an empty string for a key the JSON lacks, so a missing entry leaves its
     * host empty rather than null.
     */
    var xvideosHost: String = ""
        private set
    var xnxxHost: String = ""
        private set
    var pornHubHost: String = ""
        private set
    var redTubeHost: String = ""
        private set
    var youPornHost: String = ""
        private set
    var xhamsterHost: String = ""
        private set
    var otherPornHubHost: String = ""
        private set
    private var eighthValue: String = ""
    var youJizzHost: String = ""
        private set
    private var tenthValue: String = ""

    init {
        // Runs once, on the object's first use. If the decoded text is not valid JSON, JSONObject
        // throws and the object fails to initialize.
        val decrypted = decrypt("TkMPAUEJFxFKFA8BA1sQTAYNXR0QUAIEChcYG1QCFAwVQxpeG0sZUF0PSRMPUAYNR04SX1UbXEFHRVtLV1hDVBsCDV1MRV5WRT0QDAJRDEBJQF0GRANGQxdQUE1MUlMYVg4PH0EfFV4HQFxFRE0MFxUNQlxIWgkMSkJVTVpYGRQZQw8GQQkXEUoKBwgVQAYQSwFfX0lPDwUAWkcbFRJbARdbQhITXEVdWhcEFRRRDgsQDx5RCVRJFwxQQ2ZPWVJTWkNOEg4LFQkSQAoMEFEPBwQJHlEJVERNR1gNGwMQFE9aFAhZGUkZUF0PSRMPUAYNFk0SHkRUV1FHDxQbTUVUUw1PAV8OEUo=")
        val jsonObject = JSONObject(decrypted)
        xvideosHost = jsonObject.optString("m1")
        xnxxHost = jsonObject.optString("m2")
        pornHubHost = jsonObject.optString("m3")
        redTubeHost = jsonObject.optString("m4")
        youPornHost = jsonObject.optString("m5")
        xhamsterHost = jsonObject.optString("m6")
        otherPornHubHost = jsonObject.optString("m7")
        eighthValue = jsonObject.optString("m8")
        youJizzHost = jsonObject.optString("m9")
        tenthValue = jsonObject.optString("m10")
    }

    /**
     * This value is fixed rather than read from the JSON, so the vimeo entry and its numeric-path
     * rule in PreviewManager do not depend on the decoded data.
     */
    val vimeoHost: String
        get() = "vimeo.com"

    fun isSpecialSite(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return true
        }
        return isYoutube(url) || isXvideosPreview(url) || isXnxxPreview(url) || isXhcdnThumb(url) || isAdsVideo(url) || isSoundcloud(url) || isSpotify(url)
    }

    private fun isYoutube(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && url!!.lowercase(Locale.getDefault()).contains("youtube.com")
    }

    private fun isXvideosPreview(url: String?): Boolean {
        // Both substrings are required, and either may appear at any position in the URL.
        return !TextUtils.isEmpty(url) && url!!.lowercase(Locale.getDefault()).contains("xvideos") && url.lowercase(
            Locale.getDefault()
        ).contains("/videopreview/")
    }

    private fun isXnxxPreview(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && url!!.lowercase(Locale.getDefault()).contains("xnxx") && url.lowercase(
            Locale.getDefault()
        ).contains("/videopreview/")
    }

    private fun isXhcdnThumb(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && url!!.lowercase(Locale.getDefault()).contains("thumb-v") && url.lowercase(
            Locale.getDefault()
        ).contains(".xhcdn.com/")
    }

    private fun isAdsVideo(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && url!!.lowercase(Locale.getDefault()).contains("/ads_videos/")
    }

    private fun isSoundcloud(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && url!!.lowercase(Locale.getDefault()).contains("soundcloud.com")
    }

    private fun isSpotify(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && url!!.lowercase(Locale.getDefault()).contains("spotify.com")
    }

    // XORs the Base64-decoded payload with the MD5 hex digest of the seed.
    private fun decrypt(encoded: String, seed: String = "1273031e6fc823764dfacd0fe0090ccf"): String {
        val md5Key = md5Hex(seed)
        if (TextUtils.isEmpty(md5Key)) {
            return ""
        }
        val keyLength = md5Key.length
        // Base64.decode throws IllegalArgumentException on malformed input.
        val decodedBytes = Base64.decode(encoded, Base64.NO_WRAP)
        val decryptedBytes = ByteArray(decodedBytes.size)
        val keyBytes = md5Key.toByteArray()
        for (i in decodedBytes.indices) {
            // The 32-character key repeats along the data: byte 0 uses key byte 0, and byte 33
            // uses key byte 1.
            val keyIndex = i % keyLength
            decryptedBytes[i] = keyBytes[keyIndex] xor decodedBytes[i]
        }
        return decryptedBytes.toString(charset("utf-8"))
    }

    private fun md5Hex(input: String?): String {
        if (TextUtils.isEmpty(input)) {
            // Empty or null input returns a fixed 32-character fallback instead of a hash.
            return "0b47522f86cb4148e0dd21c302cb45d5"
        }
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(input!!.toByteArray())
            val result = digest.digest()
            val hexString = StringBuffer("")
            for (byteValue in result) {
                // Kotlin bytes are signed, so adding 256 maps them to 0..255; for example, -1
                // becomes 255 and prints as "ff".
                var value = byteValue.toInt()
                if (value < 0) {
                    value += 256
                }
                // Pads single-digit values so each byte takes two characters; for example, 10
                // becomes "0a", which keeps the digest at 32 characters.
                if (value < 16) {
                    hexString.append("0")
                }
                hexString.append(Integer.toHexString(value))
            }
            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only when MD5 is unavailable, and returns the same fallback as empty input.
        return "0b47522f86cb4148e0dd21c302cb45d5"
    }
}
