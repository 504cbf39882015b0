/*
 * Holds an errcode/errmsg pair and one optional Data carrying only a doctorid.
 */
package com.bravara.smart.model.bean

class TipBean {

    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null


    inner class Data {
        var doctorid: String? = null
    }
}
