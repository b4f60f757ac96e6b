/*
 * Extension checks for an AccessToken: expiry against the current time, a SHA1withDSA signature
 * against a key source, and presence of a required scope. Each check returns normally on success
 * and throws an InvalidTokenException otherwise.
 */
@file:JvmName("TokenVerification")

package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.provider.source.DSAPublicKeySource
import com.intellij.hub.auth.oauth2.token.AccessToken

import java.security.Signature
import java.util.Date

fun AccessToken.verifyExpiration() {
  val checkedAt = Date()
  val grantedTill = expirationDate
  // before is strict, so a token whose expiry equals the check time still passes.
  if (grantedTill.before(checkedAt))
    throw InvalidTokenException.expired(checkedAt, grantedTill)
}

fun AccessToken.verifySignature(publicKeySource: DSAPublicKeySource) {
  // Forces a key refresh first when the token's keyVersion is greater than the source's version.
  if (keyVersion > publicKeySource.version)
    publicKeySource.forceUpdate()
  val verified = try {
    val sig = Signature.getInstance("SHA1withDSA")
    sig.initVerify(publicKeySource.key)
    sig.update(data.bytes)

    sig.verify(signature)
  } catch(e: Exception) { throw InvalidTokenException.malformedTokenSignature(e) }
  if (!verified)
    throw InvalidTokenException.invalidTokenSignature()
}

fun AccessToken.verifyScope(requiredScope: String) {
  verifyScope(scope, requiredScope)
}

fun verifyScope(allowedScopes: Array<String>, requiredScope: String) {
  // Requires an exact string match. An empty allowedScopes makes all() true, so the check always
  // throws.
  if (allowedScopes.all { scope -> scope != requiredScope })
    throw InvalidTokenException.invalidTokenScope(requiredScope, allowedScopes)
}
