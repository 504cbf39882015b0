/*
 * Data-binding variable id table; it declares only _all, with value 0.
 */
package com.bravara.smart;

public class BR {
    public static final int _all = 0;
}
