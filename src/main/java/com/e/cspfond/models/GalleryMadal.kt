/*
 * Holds a nullable image Uri, id and abbr, plus a non-null save integer.
 */
package com.e.cspfond.models

import android.net.Uri

class GalleryMadal(var img: Uri?, var id: Int?, var abbr: String?,var save: Int)
