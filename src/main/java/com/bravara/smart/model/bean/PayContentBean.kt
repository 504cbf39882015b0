/*
 * Holds an errcode/errmsg pair and a nullable array of goods entries, each with a name,
 * description and total, discount and payable fees kept as strings.
 */
package com.bravara.smart.model.bean

class PayContentBean {

    var data: Array<Data>? = null
    var errcode: String? = null
    var errmsg: String? = null


    inner class Data {
        var des: String? = null
        var fee_discount: String? = null
        var fee_payable: String? = null
        var fee_total: String? = null
        var goods_id: String? = null
        var name: String? = null

    }
}
