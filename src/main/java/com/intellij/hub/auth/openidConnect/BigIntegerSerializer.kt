/*
 * Jackson serializer that writes a BigInteger as a JSON string produced by the toBase64URL
 * extension, the counterpart of BigIntegerDeserializer.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import java.math.BigInteger

class BigIntegerSerializer : JsonSerializer<BigInteger>() {
    override fun serialize(value: BigInteger, gen: JsonGenerator, serializers: SerializerProvider?) {
        gen.writeString(value.toBase64URL())
    }
}
