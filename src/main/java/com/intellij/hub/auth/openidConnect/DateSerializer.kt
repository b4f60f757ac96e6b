/*
 * Jackson serializer that writes a Date as a JSON number of seconds.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import java.util.Date

class DateSerializer : JsonSerializer<Date>() {
    override fun serialize(value: Date, gen: JsonGenerator, serializers: SerializerProvider?) {
        // Written as seconds since the epoch
        gen.writeNumber(value.time.toDouble() / 1000.0)
    }
}
