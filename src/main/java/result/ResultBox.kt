package result

/**
 * Boxes the raw value of a suspend call that returns kotlin.Result, as the continuation of that
 * call hands it on: a success value or the failure that the call returned.
 */
class ResultBox(@JvmField val value: Any?)
