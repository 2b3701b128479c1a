package errors

/** A failed API call, with the message shown to the user. */
class ApiException(message: String) : Exception(message)
