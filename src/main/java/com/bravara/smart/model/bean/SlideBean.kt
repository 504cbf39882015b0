/*
 * Holds an errcode/errmsg pair and a nullable array of slides, each giving an img, a title and a
 * url.
 */
package com.bravara.smart.model.bean

class SlideBean {
    var data: Array<Data>? = null
    var errcode: String? = null
    var errmsg: String? = null

    inner class Data {
        var img: String? = null
        var title: String? = null
        var url: String? = null
    }
}
