/*
 * Holds an errcode/errmsg pair and one optional Data carrying a token and a uid.
 */
package com.bravara.smart.model.bean

class TokenBean {
    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null

    inner class Data {
        var token: String? = null
        var uid: String? = null

    }
}
