/*
 * Holds only a reply's error code and message, both nullable strings.
 */
package com.bravara.smart.model.bean

class InfoBean {

    var errcode: String? = null
    var errmsg: String? = null
}
