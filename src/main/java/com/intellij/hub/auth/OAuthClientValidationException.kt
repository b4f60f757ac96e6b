/*
 * Builds the OAuth validation errors raised while checking an authorization request, and only
 * through the companion factories, because the constructor is private. Each factory pairs an
 * OAuthAuthErrorCode with a fixed or parameter-filled message. It passes both, together with the
 * "auth" documentation prefix, to OAuthValidationException, which turns them into the
 * client-facing Error. Callers throw the returned object. Factories share no state, so they can be
 * called in any order.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.OAuthAuthErrorCode
import com.intellij.hub.auth.oauth2.error.OAuthAuthErrorCode.*

class OAuthClientValidationException private constructor(code: OAuthAuthErrorCode, message: String? = null) :
  OAuthValidationException(code, message, DOC_PREFIX) {

  companion object {
    /**
     * Passed to the base constructor for every instance, so each error from this class gets a
     * documentation URI built with the auth prefix rather than the token prefix used by
     * OAuthTokenValidationException.
     */
    private const val DOC_PREFIX = "auth"

    fun missingParameter(parameterName: String): OAuthValidationException {
      return OAuthClientValidationException(INVALID_REQUEST, "Parameter '" + parameterName + "' is required")
    }
    /**
     * ACCESS_DENIED is also used by the user-state refusals below (banned, unlicensed, unverified
     * email, distrust), so a client can tell these apart only by the message text.
     */
    fun authRequestDeclined(): OAuthValidationException {
      return OAuthClientValidationException(ACCESS_DENIED, "User declined authorization request")
    }

    fun userBanned(): OAuthValidationException {
      return OAuthClientValidationException(ACCESS_DENIED, "Logged in user is banned")
    }

    fun userHasNoLicense(clientServiceName: String): OAuthValidationException {
      // The trailing '\''.toString() just appends a closing single quote: for service Foo the
      // message ends with "service 'Foo'".
      return OAuthClientValidationException(ACCESS_DENIED, "Logged in user has no license for the service '" + clientServiceName + '\''.toString())
    }

    fun userEmailIsNotVerified(): OAuthValidationException {
      return OAuthClientValidationException(ACCESS_DENIED, "Email of authenticated user is not verified")
    }

    fun userDistrusts(): OAuthValidationException {
      return OAuthClientValidationException(ACCESS_DENIED, "User doesn't trust application")
    }

    fun invalidScope(message: String): OAuthClientValidationException {
      return OAuthClientValidationException(INVALID_SCOPE, message)
    }

    fun unknownScope(scope: Array<String>): OAuthClientValidationException {
      // toList makes the array print its elements. Scope ["a", "b"] yields "Scope [a, b] doesn't
      // match any Service" instead of an array identity string.
      return invalidScope("Scope " + scope.toList() + " doesn't match any Service")
    }

    /**
     * A bad CSRF token is reported with SERVER_ERROR, not with a request or access error code.
     */
    fun invalidCSRFCode(): OAuthClientValidationException {
      return OAuthClientValidationException(SERVER_ERROR, "Invalid CSRF token received.")
    }

    fun cantGiveGuestOfflineAccess(): OAuthValidationException {
      return OAuthClientValidationException(INVALID_REQUEST, "Unable request offline access for Guest")
    }

    fun invalidResponseType(responseType: String): OAuthValidationException {
      return OAuthClientValidationException(UNSUPPORTED_RESPONSE_TYPE, "Value of authentication parameter response_type '" + responseType + "' is unsupported")
    }

    fun invalidParameter(parameterName: String): OAuthValidationException {
      return OAuthClientValidationException(INVALID_REQUEST, "Parameter '" + parameterName + "' is invalid")
    }

    fun unknownService(serviceId: String): OAuthClientValidationException {
      return OAuthClientValidationException(INVALID_REQUEST, "Service with id \"" + serviceId + "\" was not found")
    }

    /**
     * Both redirect-URI factories use INVALID_REDIRECT_URI. This message covers a service with no
     * registered Redirect URIs at all, while unregisteredRedirectURI covers a URI that is not in
     * the service's list.
     */
    fun serviceHasNoRedirectURI(clientServiceName: String, requestedRedirectURI: String): OAuthValidationException {
      return OAuthClientValidationException(INVALID_REDIRECT_URI, "Unregistered Redirect URI. Client service '" + clientServiceName
          + "' is not authorized to request an authorization entity using this method because the service has no registered 'Redirect URIs'. If you have Hub administrator permissions and the URI " + requestedRedirectURI
          + " does belong to '" + clientServiceName + "', please add this URI to the list of 'Redirect URIs' in the service settings in Hub.")
    }

    fun unregisteredRedirectURI(clientServiceName: String, requestedRedirectURI: String): OAuthValidationException {
      return OAuthClientValidationException(INVALID_REDIRECT_URI,
          "Unregistered Redirect URI. Client service '" + clientServiceName + "' requests authorization entity for the URI which is not registered in Hub: " +
              requestedRedirectURI + ". If you have Hub administrator permissions and the suspicious URI does belong to '" + clientServiceName + "', please add this URI to the list of 'Redirect URIs' in the service settings in Hub")
    }

    fun loginRequired(): OAuthValidationException {
      return OAuthClientValidationException(LOGIN_REQUIRED, "The user is required to be logged in")
    }

    fun requestNotSupported(): OAuthValidationException {
      return OAuthClientValidationException(REQUEST_NOT_SUPPORTED, "The request parameter not supported")
    }

    fun requestURINotSupported(): OAuthValidationException {
      return OAuthClientValidationException(REQUEST_URI_NOT_SUPPORTED, "The request_uri parameter not supported")
    }
  }
}
