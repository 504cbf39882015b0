/*
 * Pairs a cateid with an imgid, both taken from the constructor and left mutable.
 */
package com.bravara.smart.model.bean

class UpImageBean(cateid: String?, imgid: String?) {
    var cateid: String? = cateid
    var imgid: String? = imgid
}
