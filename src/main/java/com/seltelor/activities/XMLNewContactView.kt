package com.seltelor.activities

// For a number starting with "+", returns the part after the first whitespace; otherwise "".
fun String.splitPhoneNumber(): String {
    val phonen = if (this.trim().startsWith("+"))
        // The limit of 2 keeps everything after the first whitespace, so "+44 20 7946" gives "20
        // 7946".
        if (this.trim().split("\\s".toRegex(), limit = 2)
                .isNotEmpty() && this.trim().split("\\s".toRegex(), limit = 2).size > 1) this.trim()
            .split("\\s".toRegex(), limit = 2)[1] else ""
    else
        ""
    return phonen
}
