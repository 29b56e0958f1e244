package app.util

import android.graphics.Typeface

/**
 * Typefaces loaded from assets, kept by their asset path.
 */
object TypefaceCache {
    val typefaces = HashMap<String, Typeface>()
}
