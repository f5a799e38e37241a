/*
 * Bundles three Int values with a code string and a baseUrl string, and getInstans only forwards
 * to the constructor.
 */
package com.e.cspfond.models

class LengModel(var drawable: Int, var title: Int, var subtitle: Int, var code: String, var baseUrl: String) {
    companion object {
        fun getInstans(drawable: Int, title: Int, subtitle: Int, code: String, baseUrl: String) = LengModel(drawable, title, subtitle, code, baseUrl)
    }
}
