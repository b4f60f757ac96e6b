package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.math.BigInteger
import org.apache.commons.codec.binary.Base64

/**
 * Shared Jackson mapper with the Kotlin module, so constructor parameters without defaults are
 * required when reading.
 */
val mapper: ObjectMapper = jacksonObjectMapper()

/**
 * Encodes URL-safe with no padding, so the output contains no plus, slash or equals characters.
 */
internal fun ByteArray.toBase64URL() = Base64.encodeBase64URLSafeString(this)!!

/**
 * The Kotlin toByteArray encodes the string as UTF-8 before Base64 URL encoding.
 */
internal fun String.toBase64URL() = toByteArray().toBase64URL()

/**
 * Drops the sign byte that toByteArray puts before a set highest bit, as JWK wants the unsigned
 * big-endian form.
 */
internal fun BigInteger.toBase64URL() = toByteArray().let { if (it.size > 1 && it[0] == 0.toByte()) it.copyOfRange(1, it.size) else it }.toBase64URL()
