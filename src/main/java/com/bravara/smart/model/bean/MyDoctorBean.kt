/*
 * Holds an errcode/errmsg pair and a nullable array of doctor entries, including hospital,
 * department, isFollow and deadline, all kept as nullable strings.
 */
package com.bravara.smart.model.bean

class MyDoctorBean {
    var data: Array<Data>? = null
    var errcode: String? = null
    var errmsg: String? = null

    /**
     * Inner class, so each Data needs an enclosing MyDoctorBean instance to be created.
     */
    inner class Data {
        var deadline: String? = null
        var department: String? = null
        var doctorid: String? = null
        var hospital: String? = null
        var isFollow: String? = null
        var name: String? = null
        var portrait: String? = null
        var recPoint: String? = null
        var title: String? = null
    }
}
