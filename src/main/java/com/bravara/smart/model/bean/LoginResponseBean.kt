/*
 * Holds an integer code that defaults to zero and an optional Result carrying an id and token.
 */
package com.bravara.smart.model.bean

class LoginResponseBean {
    var code: Int = 0
    var result: Result? = null

    open class Result {
        var id: String? = null
        var token: String? = null
    }

}
