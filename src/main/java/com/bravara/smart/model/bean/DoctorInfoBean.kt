/*
 * Holds a doctor account reply: an error code and message, plus profile data that includes a
 * token. Unlike DoctorDetailBean it is not Serializable, and every field is a nullable string.
 */
package com.bravara.smart.model.bean

class DoctorInfoBean {

    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null


    inner class Data {

        var uid: String? = null
        var token: String? = null
        var account: String? = null
        var phone: String? = null
        var name: String? = null
        var portrait: String? = null
        var title: String? = null
        var department: String? = null
        var hospital: String? = null
        var des: String? = null
        var  is_recommend : String? = null

    }
}
