package common

/**
 * Marks a SynchronizedLazy whose initializer has not run yet.
 */
internal object UNINITIALIZED_VALUE
