package bridge

/** Receives the outcome of a pigeon call. */
fun interface PigeonChannelResponder {
  fun complete(result: Result<Unit>)
}
