/*
 * Holds an errcode/errmsg pair and a nullable array of record entries; each Data carries an id,
 * remark and dateline plus an array of Images, and each Images ties a cateid and cate_name to an
 * img.
 */
package com.bravara.smart.model.bean

class MyMedicalRecordBean {
    var data: Array<Data>? = null
    var errcode: String? = null
    var errmsg: String? = null

    inner class Data {
        var id: String? = null
        var remark: String? = null
        var dateline: String? = null
        var images: Array<Images>? = null

        /**
         * Fills all four properties at once; the no-argument constructor below leaves every one
         * null.
         */
        constructor(id: String?, remark: String?, dateline: String?, images: Array<Images>?) {
            this.id = id
            this.remark = remark
            this.dateline = dateline
            this.images = images
        }

        constructor()

        /**
         * Inner to Data, which is inner to the bean, so building one needs a Data instance, as in
         * data.Images(cateid, cate_name, img); it offers only this three-argument constructor.
         */
        inner class Images {
            var cateid: String? = null
            var cate_name: String? = null
            var img: String? = null

            constructor(cateid: String?, cate_name: String?, img: String?) {
                this.cateid = cateid
                this.cate_name = cate_name
                this.img = img
            }

        }
    }
}
