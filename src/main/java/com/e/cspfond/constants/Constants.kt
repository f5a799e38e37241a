/*
 * Holds constants shared across the app. The two storage permissions are requested together under
 * one request code, so the permission result can be matched to that code. The language list pairs
 * each entry's icon, title and subtitle resources with a two-letter code and the base address of
 * that language's site. The list is a mutable var, so it can be reassigned or changed at runtime.
 */
package com.e.cspfond.constants

import com.e.cspfond.R
import com.e.cspfond.models.LengModel

/**
 * Both storage permissions are requested as one array.
 */
val STORAGE_PERMISSIONS: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
/**
 * Any handler for the permission result has to compare against this same code.
 */
val REQUEST_GET_IMAGE_PERMISSION: Int = 777

/**
 * Each entry's arguments are the icon drawable, title string, subtitle string, language code and
 * site base address, in that order. The order of the entries sets the order in which languages are
 * listed, so an index into this list points to a fixed language.
 */
var LENGUAGE: ArrayList<LengModel> = arrayListOf(

    LengModel.getInstans(R.drawable.icon_en, R.string.leng_title_en, R.string.leng_subtitile_en, "En", "http://www.scp-wiki.net/"),
    LengModel.getInstans(R.drawable.icon_ru, R.string.leng_title_ru, R.string.leng_subtitile_ru, "Ru", "http://scpfoundation.net/"),
    LengModel.getInstans(R.drawable.icon_ko, R.string.leng_title_ko, R.string.leng_subtitile_ko, "Ko", "http://ko.scp-wiki.net"),
    LengModel.getInstans(R.drawable.icon_cn, R.string.leng_title_cn, R.string.leng_subtitile_cn, "Zh", "http://scp-wiki-cn.wikidot.com"),
    LengModel.getInstans(R.drawable.icon_fr, R.string.leng_title_fr, R.string.leng_subtitile_fr, "Fr", "http://fondationscp.wikidot.com"),
    LengModel.getInstans(R.drawable.icon_pl, R.string.leng_title_pl, R.string.leng_subtitile_pl, "Pl", "http://scp-wiki.net.plt"),
    LengModel.getInstans(R.drawable.icon_es, R.string.leng_title_es, R.string.leng_subtitile_es, "Es", "http://scp-es.com"),
    LengModel.getInstans(R.drawable.icon_th, R.string.leng_title_th, R.string.leng_subtitile_th, "Th", "http://scp-th.wikidot.com"),
    LengModel.getInstans(R.drawable.icon_jp, R.string.leng_title_jp, R.string.leng_subtitile_jp, "Ja", "http://ja.scp-wiki.net"),
    LengModel.getInstans(R.drawable.icon_de, R.string.leng_title_de, R.string.leng_subtitile_de, "De", "http://scp-wiki-de.wikidot.com"),
    LengModel.getInstans(R.drawable.icon_it, R.string.leng_title_it, R.string.leng_subtitile_it, "It", "http://fondazionescp.wikidot.com"),
    LengModel.getInstans(R.drawable.icon_ua, R.string.leng_title_ua, R.string.leng_subtitile_ua, "Uk", "http://scp-ukrainian.wikidot.com"),
    LengModel.getInstans(R.drawable.icon_pt, R.string.leng_title_pt, R.string.leng_subtitile_pt, "Pt", "http://scp-pt-br.wikidot.com"),
    LengModel.getInstans(R.drawable.icon_cs, R.string.leng_title_cs, R.string.leng_subtitile_cs, "Cs", "http://scp-cs.wikidot.com")

)
