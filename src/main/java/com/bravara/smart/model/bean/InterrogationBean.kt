/*
 * Holds an errcode/errmsg pair and a nullable array of Data entries, each with a title,
 * description, dateline, answer count and a nested LatestAnswer record.
 */
package com.bravara.smart.model.bean

class InterrogationBean {

    var data: Array<Data>? = null
    var errcode: String? = null
    var errmsg: String? = null

    inner class Data {

        var dateline: String? = null
        var des: String? = null
        var id: String? = null
        var latestAnswer: LatestAnswer? = null
        var title: String? = null
        var totalAnswers: String? = null

        /**
         * Inner to Data, so each LatestAnswer can only be created through an enclosing Data
         * instance.
         */
        inner class LatestAnswer {
            var content: String? = null
            var dateline: String? = null
            var name: String? = null
            var portrait: String? = null
            var uid: String? = null
        }

    }
}
