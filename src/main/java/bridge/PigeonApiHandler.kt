package bridge

/** Receives the outcome of a pigeon call. */
fun interface PigeonApiHandler {
  fun complete(result: Result<Unit>)
}
