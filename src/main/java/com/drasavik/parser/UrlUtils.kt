package com.drasavik.parser

// Returns the text from the first "http://" (or else "https://") on, or the input if neither occurs.
fun extractUrl(sourcePageUrl: String?): String {
    // Null gives an empty string.
    if (sourcePageUrl == null)
        return ""
    var targetUrl = sourcePageUrl
    var urlStartIndex = targetUrl.indexOf("http://")
    if (urlStartIndex < 0)
        urlStartIndex = targetUrl.indexOf("https://")
    if (urlStartIndex >= 0)
        targetUrl = targetUrl.substring(urlStartIndex)

    return targetUrl
}
