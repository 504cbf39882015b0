/*
 * Holds a reply with error fields plus an image's aid and url.
 */
package com.bravara.smart.model.bean

class ImageBean {

    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null


    inner class Data {

        var aid: String? = null
        var url: String? = null
    }
}
