/*
 * Bundles a GalleryMadal list with a count that is stored separately from it.
 */
package com.e.cspfond.models

import java.util.ArrayList

class GalleryMadalResult(var list: ArrayList<GalleryMadal>, var count: Int)
