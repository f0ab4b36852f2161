/*
 * An open, parameterless RuntimeException with no message, so it can be subclassed.
 */
package common

open class UninitializedAccessException() : RuntimeException()
