/*
 * Memberless class whose instances hold no data; only the type distinguishes it.
 */
package event

class ChangeGameUrl
