/*
 * Declares an empty class with no fields or methods.
 */
package com.bravara.smart.model.bean

class Bean {
}
