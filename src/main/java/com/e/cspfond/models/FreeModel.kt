/*
 * Wraps a mutable list of FreeUrlModel entries that starts empty.
 */
package com.e.cspfond.models

import java.util.ArrayList

class FreeModel {
    var item: ArrayList<FreeUrlModel> = arrayListOf()
}
