/*
 * Refresh token: an access token's data, key version and signature, plus an ID.
 */
package com.intellij.hub.auth.oauth2.token

class RefreshToken(
    token: AccessToken,
val refreshTokenID: String)  : AccessToken(token.data, token.keyVersion, token.signature){

}
