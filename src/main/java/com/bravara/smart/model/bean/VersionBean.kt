/*
 * Holds a version-check response: an error code and message, plus an optional version, description
 * and download URL.
 */
package com.bravara.smart.model.bean

class VersionBean {
    var data: Data? = null
    var errcode: String? = null
    var errmsg:String? = null

    inner class Data{
        var version: String? = null
        var des: String? = null
        var downloadUrl: String? = null
    }
}
