/*
 * Carries region, phone and password, copied from constructor arguments into mutable nullable
 * properties.
 */
package com.bravara.smart.model.bean

class LoginRequestBean(region: String?, phone: String?, password: String?) {

    var region: String? = region
    var phone: String? = phone
    var password: String? = password
}
