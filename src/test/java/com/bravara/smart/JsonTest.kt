/*
 * Checks that ArrayAdapterFactory makes InterrogationBean's data list lenient: each case wraps a
 * data value in the same envelope and reads it through Gson.
 */
package com.bravara.smart

import com.bravara.smart.model.bean.InterrogationBean
import com.bravara.smart.util.ArrayAdapterFactory
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Plain JUnit: the list beans read through a Gson built as BaseServer builds it. */
class JsonTest {
    private val gson = GsonBuilder().registerTypeAdapterFactory(ArrayAdapterFactory()).create()

    private fun read(data: String) = gson.fromJson("""{"errcode":"0","data":$data}""", InterrogationBean::class.java)

    @Test fun arrayFieldsReadLeniently() {
        // A numeric id reads as a string, a lone object as a one-item list, and null or an empty
        // string as null data, without losing errcode.
        assertEquals(listOf("8", "7"), read("""[{"id":"8","des":"a"},{"id":7}]""").data!!.map { it.id })
        val single = read("""{"id":"5","latestAnswer":{"content":"多喝水"}}""")
        assertEquals(listOf("5"), single.data!!.map { it.id })
        assertEquals("多喝水", single.data!![0].latestAnswer!!.content)
        assertNull(read("null").data)
        assertNull(read("\"\"").data)
        assertEquals("0", read("\"\"").errcode)
    }
}
