/*
 * Pairs a url with a name, both starting as empty strings.
 */
package com.e.cspfond.models

class FreeUrlModel {
    var url: String = ""
    var name: String = ""
}
