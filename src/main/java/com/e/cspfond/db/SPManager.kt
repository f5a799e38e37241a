/*
 * Keeps app settings in one private SharedPreferences file reached through App.context, exposing
 * each as a companion property. Each getter reads a key with a default, and each setter writes one
 * key and commits synchronously. Nothing is cached here, so every access reopens the preferences
 * through SP() or SPE(), and App.context must be ready before any property is touched.
 */
package com.e.cspfond.db

import android.content.Context
import android.content.SharedPreferences
import com.e.cspfond.App

class SPManager {
    public object ARGKEY {
        val DEF_SP: String = "def_sh"
        val LENGUAGE: String = "lenguage"
        val FIRST_OPEN: String = "is_first_open"
        val REVIEW_OPEN: String = "is_review_open"
        val THEME_TYPE: String = "THEME_TUPE"
        val TEXT_SIZE: String = "TEXT_SIZE"

        //Admob
        val ADMOB_IS_BUY: String = "isBuy"
    }

    companion object {
        val DEF_LENG: String = "EN"
        val DEF_URL: String = "http://content-host.example/"

        /**
         * MODE_PRIVATE limits the file named by ARGKEY.DEF_SP to this app.
         */
        fun SP(): SharedPreferences = App.context.getSharedPreferences(ARGKEY.DEF_SP, Context.MODE_PRIVATE)

        /**
         * Each call returns a fresh editor, so a change is kept only if that same editor is
         * committed.
         */
        fun SPE(): SharedPreferences.Editor = App.context.getSharedPreferences(ARGKEY.DEF_SP, Context.MODE_PRIVATE).edit()

        /**
         * Falls back to DEF_LENG when the key is absent, and to an empty string if the read yields
         * null.
         */
        var lenguage: String
            get() = SP().getString(ARGKEY.LENGUAGE, DEF_LENG)?:""
            set(leng) { SPE().putString(ARGKEY.LENGUAGE, leng).commit() }

        var baseUrl: String
            get() = SP().getString(BASE_URL, DEF_URL)?:""
            set(value) { SPE().putString(BASE_URL, value).commit() }

        /**
         * Stored as an Int rather than a Boolean, and read as 0 until written.
         */
        var isFirstOpen: Int
            get() = SP().getInt(ARGKEY.FIRST_OPEN, 0)
            set(value) { SPE().putInt(ARGKEY.FIRST_OPEN, value).commit() }

        var isBuy: Boolean
            get() = SP().getBoolean(ARGKEY.ADMOB_IS_BUY, false)
            set(buy) { SPE().putBoolean(ARGKEY.ADMOB_IS_BUY, buy).commit() }

        /**
         * Goes through the isBuy setter, so the value is committed at once.
         */
        fun setBuyOff(b:Boolean) {
            isBuy = b
        }

        var isReview: Int
            get() = SP().getInt(ARGKEY.REVIEW_OPEN, 0)
            set(value) { SPE().putInt(ARGKEY.REVIEW_OPEN, value).commit() }

        /**
         * Reads as true until set.
         */
        var themeType: Boolean
            get() = SP().getBoolean(ARGKEY.THEME_TYPE, true)
            set(value) { SPE().putBoolean(ARGKEY.THEME_TYPE, value).commit() }

        var textSize: Int
            get() = SP().getInt(ARGKEY.TEXT_SIZE, 16)
            set(value) { SPE().putInt(ARGKEY.TEXT_SIZE, value).commit() }

    }
}
