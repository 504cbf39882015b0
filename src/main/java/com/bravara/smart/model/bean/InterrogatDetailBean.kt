/*
 * Holds an inquiry-detail reply: a title, a description, the asker's nickname and portrait, image
 * strings, a dateline and a list of answers, each with its own author and dateline. All values are
 * nullable strings.
 */
package com.bravara.smart.model.bean

class InterrogatDetailBean {

    var data: Data? = null
    var errcode: String? = null
    var errmsg: String? = null


    inner class Data {

        var iid: String? = null
        var title: String? = null
        var des: String? = null
        var nickname: String? = null
        var portrait: String? = null
        var images: Array<String>? = null
        var dateline: String? = null
        var answers: Array<Answers>? = null


        inner class Answers {
            var uid: String? = null
            var name: String? = null
            var portrait: String? = null
            var content: String? = null
            var dateline: String? = null
        }
    }
}
