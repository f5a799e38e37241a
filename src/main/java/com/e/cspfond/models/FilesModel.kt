/*
 * Holds two mutable string lists, css and js, each starting empty.
 */
package com.e.cspfond.models

import java.util.ArrayList

class FilesModel {
    var css: ArrayList<String> = arrayListOf()
    var js: ArrayList<String> = arrayListOf()
}
