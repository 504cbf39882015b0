/*
 * Describes a doctor-detail reply: an error code and message, plus nested doctor data that holds
 * service, record and rating lists of users. Every class is Serializable, so the whole tree can go
 * through Java serialization.
 */
package com.bravara.smart.model.bean

import java.io.Serializable

class DoctorDetailBean: Serializable {

    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null


    /**
     * Because Data is inner, each instance keeps a reference to its enclosing bean, so serializing
     * a Data also writes that bean; the same holds for the nested classes.
     */
    inner class Data:Serializable{

        var isFollow: String? = null
        var isRate: String? = null
        var title: String? = null
        var department: String? = null
        var hospital: String? = null
        var des: String? = null
        var portrait: String? = null
        var name: String? = null
        var rank: String? = null
        var doctorid: String? = null
        var recPoint: String? = null
        var deadline: String? = null
        var service: Service? = null
        var record: Record? = null
        var rate:Rate? = null


        inner class Service :Serializable{

            var count: String? = null
            /**
             * List here names the nested class, not kotlin.collections.List; Service, Record and
             * Rate each have their own List, so they are not interchangeable.
             */
            var list: Array<List>? = null

            inner class List:Serializable {
                var nickname: String? = null
                var portrait: String? = null
                var uid: String? = null
            }
        }

        inner class Record:Serializable {

            var count: String? = null
            var list: Array<List>? = null

            inner class List:Serializable {
                var nickname: String? = null
                var portrait: String? = null
                var uid: String? = null
            }
        }
        inner class Rate:Serializable {

            var count: String? = null
            var list: Array<List>? = null

            inner class List:Serializable {
                var nickname: String? = null
                var portrait: String? = null
                var uid: String? = null
            }
        }
    }
}
