/*
 * Jackson deserializer that reads a JSON string and decodes it as Base64 into a BigInteger.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import org.apache.commons.codec.binary.Base64
import java.math.BigInteger

class BigIntegerDeserializer : JsonDeserializer<BigInteger>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): BigInteger {
        // decodeInteger treats the decoded bytes as an unsigned big-endian magnitude, so the
        // result is never negative.
        return Base64.decodeInteger(p.readValueAs(String::class.java).toByteArray())
    }
}
