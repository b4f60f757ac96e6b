/*
 * Caches a DSA public key and its version, which a subclass loads, behind a read-write lock. Both
 * getters read the one cached pair and load it on first access. forceUpdate reloads the pair even
 * when one is cached and reports whether it changed.
 */
package com.intellij.hub.auth.oauth2.provider.source

import java.security.interfaces.DSAPublicKey
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

abstract class BaseDSAPublicKeySource : DSAPublicKeySource {
    companion object {
        const val KEY_URL: String = "/oauth2/key"
    }

    override val key: DSAPublicKey
        get() = keyAndVersion.key
    override val version: Int
        get() = keyAndVersion.version

    private val lock = ReentrantReadWriteLock()
    private var cached: KeyAndVersion? = null

    // Loads the key on first access and caches it
    private val keyAndVersion: KeyAndVersion
        get() {
            val value = lock.read { cached }
            // The second check under the write lock means that threads which all missed the cache
            // make only one load.
            return value ?: lock.write {
                cached ?: loadKey().also {
                    cached = it
                }
            }
        }

    override fun forceUpdate(): Boolean {
        return lock.write {
            val oldKey = cached
            cached = loadKey()
            oldKey != cached
        }
    }

    @Throws(KeyLoadException::class)
    protected abstract fun loadKey(): KeyAndVersion
}
