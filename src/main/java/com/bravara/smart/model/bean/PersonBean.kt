/*
 * Holds an errcode/errmsg pair and one optional Data profile, whose account, contact, portrait and
 * token fields all default to null.
 */
package com.bravara.smart.model.bean

class PersonBean {
    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null

    inner class Data {
        var account: String? = null
        var nickname: String? = null
        var phone: String? = null
        var portrait: String? = null
        var source: String? = null
        var token: String? = null
        var uid: String? = null
    }
}
