/*
 * Holds an errcode/errmsg pair and a nullable array of doctor entries; Data shares every field of
 * MyDoctorBean.Data except deadline and isFollow, but is a separate type.
 */
package com.bravara.smart.model.bean

class RecommendDoctorBean {
    var data: Array<Data>? = null
    var errcode: String? = null
    var errmsg: String? = null


    inner class Data {
        var department: String? = null
        var doctorid: String? = null
        var hospital: String? = null
        var name: String? = null
        var portrait: String? = null
        var recPoint: String? = null
        var title: String? = null
    }
}
