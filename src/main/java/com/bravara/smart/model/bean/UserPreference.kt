/*
 * Persists login and profile values through Android SharedPreferences, using static calls on the
 * companion object. Most values live in the "BASE" file. The medical type is kept in "DATA", and
 * the string set in the app's default preferences file. A value is read back only by a getter that
 * uses the same file and key as its writer. Every writer uses commit, so the write has finished
 * when the call returns, but the success result it returns is ignored.
 */
package com.bravara.smart.model.bean

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64

import kotlin.text.Charsets

class UserPreference {
    companion object {

        /**
         * Stores the token exactly as given. getToken expects the stored text to be Base64, while
         * upToken returns it unchanged.
         */
        fun saveToken(context: Context,actoken: String){
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            var editor =sp.edit();
            editor.putString("token",actoken)
            editor.commit()
        }
        /**
         * Returns null when no token is stored. Otherwise it decodes the stored text, and
         * Base64.decode throws IllegalArgumentException if that text is not valid Base64.
         */
        fun getToken(context: Context): String? {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            var str=sp.getString("token",null)
            // the stored token is Base64 (no wrap) encoded
            return str?.let { String(Base64.decode(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP), Charsets.UTF_8) }
        }

        /**
         * Returns the raw stored text with no decoding, or null if nothing is stored.
         */
        fun upToken(context: Context): String? {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            var str=sp.getString("token",null)
            return str
        }

        fun clearToken(context: Context) {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            var editor =sp.edit()
            // SharedPreferences treats putting null as removing the key, so later calls to
            // getToken and upToken return null.
            editor.putString("token",null)
            editor.commit()
        }

        /**
         * token and uid are always written, so passing null removes them. name and phone are
         * skipped only when equal to an empty string, which keeps their previous values. A null
         * phone is not equal to "", so it is written and removes the stored phone.
         */
        fun saveInfo(context: Context,token:String?,name:String,phone:String?,uid:String?) {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            var editor =sp.edit()
            editor.putString("token",token)
            if (name != "")
                editor.putString("name",name)
            if (phone != "")
                editor.putString("phone",phone)
            editor.putString("uid",uid)
            editor.commit()
        }

        fun getPhone(context: Context): String {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            // Returns an empty string when no phone was saved.
            return sp.getString("phone","")
        }

        fun getName(context: Context): String {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            return sp.getString("name","医她用户")
        }

        /**
         * A null context yields null instead of failing.
         */
        fun getUid(context: Context?): String? {
            var sp: SharedPreferences? = context?.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            return sp?.getString("uid",null)
        }
        fun saveSet(context: Context, sKey: MutableSet<String>) {
            // Uses the default preferences file rather than "BASE", under the key "key". loadSet
            // reads the same file and key.
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            val edit = sp.edit()


            edit.putStringSet("key", sKey)
            edit.commit()
        }

        /**
         * 获取存储的数据
         */
        fun loadSet(mContext: Context): Set<String>? {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext)
            // Returns null when no set has been saved.
            val set = sharedPreferences.getStringSet("key", null)
            return set
        }

        fun getTypeMedical(context: Context):String?{
            val sharedPreferences = context.getSharedPreferences("DATA", Activity.MODE_PRIVATE)
            val str= sharedPreferences.getString("type", null)
            return str
        }

        fun saveTypeMedical(context: Context,type: String){
            val sharedPreferences = context.getSharedPreferences("DATA", Activity.MODE_PRIVATE)
            val edit=sharedPreferences.edit()
            edit.putString("type", type)
            edit.commit()
        }



        fun savePortrait(context: Context,portrait: String?,nickName:String?){
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            var editor =sp.edit();
            // Both values are written even when null, which removes them. saveName also writes
            // nickName, so whichever of the two methods ran last decides what getNickName returns.
            editor.putString("portrait",portrait)
            editor.putString("nickName",nickName)
            editor.commit()
        }

        fun getPortrait(context: Context): String? {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            // An unset portrait reads back as an empty string, not null.
            return sp.getString("portrait","")
        }
        fun saveName(context: Context,nickName:String?,source:String?){
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            var editor =sp.edit();
            editor.putString("nickName",nickName)
            editor.putString("source",source)
            editor.commit()
        }
        fun getSource(context: Context): String? {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            return sp.getString("source",null)
        }
        fun getNickName(context: Context): String? {
            var sp: SharedPreferences = context.getSharedPreferences("BASE", Activity.MODE_PRIVATE)
            // When no nickname is stored, this falls back to the same fixed default text as
            // getName.
            return sp.getString("nickName","医她用户")
        }
}
}
