/*
 * Holds an errcode/errmsg pair and a single optional Data of payment parameters, all nullable
 * strings, among them a prepayid and sign.
 */
package com.bravara.smart.model.bean

class PayBean {
    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null


    inner class Data {
        var appid: String? = null
        var noncestr: String? = null
        var packageName: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var sign: String? = null
        var timestamp: String? = null

    }
}
