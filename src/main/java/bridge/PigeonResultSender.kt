package bridge

/** Receives the outcome of a pigeon call. */
fun interface PigeonResultSender {
  fun complete(result: Result<Unit>)
}
