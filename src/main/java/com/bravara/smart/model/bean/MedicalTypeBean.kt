/*
 * Holds an errcode/errmsg pair and a nullable array of categories, each pairing a cateid with its
 * cate_name.
 */
package com.bravara.smart.model.bean

class MedicalTypeBean {

    var data: Array<Data>? = null
    var errcode: String? = null
    var errmsg: String? = null

    inner class Data {
        var cateid: String? = null
        var cate_name: String? = null
    }
}
