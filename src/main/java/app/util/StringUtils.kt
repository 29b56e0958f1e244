package app.util

import android.graphics.Typeface

/**
 * Typefaces loaded from assets, kept by their asset path.
 */
object StringUtils {
    val typefaceCache = HashMap<String, Typeface>()
}
