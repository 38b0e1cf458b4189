/*
 * Robolectric tests for PigeonCallbackDispatcher, whose integer kind selects its role. The roles
 * tested are instance creation, camera shutdown, fetch tasks, pigeon reply decoding, key events,
 * instance registration, timestamp mapping and image intake. Each test builds a dispatcher with
 * the object its role needs. It then checks the effects on that object, on a future from
 * FutureFactory, or on the reply that was sent. Robolectric provides working android.util.Range
 * and Size classes.
 */
package app.camera.pigeon

import android.util.Range
import android.util.Size
import bridge.*
import camera.CameraRuntime
import camera.CameraStateHolder
import camera.FrameBuffer
import capture.CaptureRequestHolder
import com.google.common.util.concurrent.MoreExecutors
import core.ImageCaptureNode
import core.ReplyCallback
import device.KeyEventHandler
import fetch.FetchTask
import hw.CameraDevice
import hw.ImageReader
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import media.FrameRateInfo
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plugin.dispatch.MultiCallback
import support.FutureFactory

@RunWith(RobolectricTestRunner::class)
class PigeonCallbackDispatcherTest {
  /**
   * Its initializer always throws, so constructing it fails, while allocating it without a
   * constructor succeeds.
   */
  class Boom {
    init {
      throw IllegalStateException("boom")
    }
  }

  /**
   * Records the Result passed to any of the three pigeon completion interfaces, so a single class
   * serves every kind.
   */
  private class Outcome : PigeonApiHandler, PigeonChannelResponder, PigeonResultSender {
    var result: Result<Unit>? = null

    override fun complete(result: Result<Unit>) {
      this.result = result
    }
  }

  /**
   * Sends one message through the dispatcher and returns the recorded Result; the !! fails the
   * test if nothing was delivered.
   */
  private fun outcome(kind: Int, message: Any?) =
    Outcome().also { PigeonCallbackDispatcher(kind, it).onMessage(message) }.result!!

  private val manager = CameraApiHandler.InstanceManager()
  private val api = CameraApiHandler(CameraApiHandler.Registrar(manager))

  /**
   * Sends args through onMessageReply and returns the list the dispatcher replied with; target
   * defaults to the shared api.
   */
  private fun reply(kind: Int, args: List<Any?>, target: CameraApiHandler = api): List<*> {
    var sent: Any? = null
    PigeonCallbackDispatcher(kind, target).onMessageReply(args, ReplyCallback { sent = it })
    return sent as List<*>
  }

  @Test
  fun newInstanceConstructsOrAllocates() {
    // Kind 0 with a Constructor calls it with no arguments, and kind 1 with a Class allocates an
    // instance, skipping Boom's throwing initializer.
    assertEquals("", PigeonCallbackDispatcher(0, StringBuilder::class.java.getConstructor()).newInstance().toString())
    assertTrue(PigeonCallbackDispatcher(1, Boom::class.java).newInstance() is Boom)
  }

  @Test
  fun newInstanceFailures() {
    val thrown = assertThrows(RuntimeException::class.java) {
      PigeonCallbackDispatcher(0, Boom::class.java.getConstructor()).newInstance()
    }
    // A throwing constructor is reported as a RuntimeException that names the class with an empty
    // parameter list, with the original exception as its cause.
    assertEquals("Failed to invoke constructor '${Boom::class.java.name}()' with no args", thrown.message)
    assertEquals("boom", thrown.cause!!.message)
    val abstract = assertThrows(RuntimeException::class.java) {
      // An abstract class cannot be allocated, and the resulting InstantiationException becomes
      // the cause.
      PigeonCallbackDispatcher(1, java.util.AbstractList::class.java).newInstance()
    }
    assertTrue(abstract.message!!.startsWith("Unable to create instance of class java.util.AbstractList."))
    assertTrue(abstract.cause is InstantiationException)
  }

  @Test
  fun shutdownCompletesAfterEveryCameraReleased() {
    val posted = ArrayDeque<Runnable>()
    val closes = ArrayDeque<Runnable>()
    // The executor only queues runnables, so the test decides when the completions run.
    val runtime = CameraRuntime { posted.add(it) }
    val state = runtime.lazyStateHolder.getValue() as CameraStateHolder
    state.observers.add("observer")
    val repository = runtime.cameraRepository
    // Each camera's close callback is queued in closes, to be run by hand.
    repository.cameras["0"] = CameraDevice { closes.add(it) }
    repository.cameras["1"] = CameraDevice { closes.add(it) }
    // A second shutdown starts before any camera is released and must wait the same way as the
    // first.
    val first = FutureFactory.create(PigeonCallbackDispatcher(2, runtime))
    val second = FutureFactory.create(PigeonCallbackDispatcher(2, runtime))
    assertEquals("CameraX shutdownInternal", first.toString())
    // Shutdown stops the coordinator, disables the listener, clears the observers and sets the
    // state value to -1.
    assertEquals(
      listOf(false, false, 0, -1),
      listOf(runtime.coordinator.running, state.listener.enabled, state.observers.size, state.currentValue),
    )
    assertEquals("CameraRepository-deinit", repository.deinitFuture.toString())
    assertEquals(2, closes.size)
    // Releasing one of the two cameras leaves the deinit pending and posts nothing.
    closes.removeFirst().run()
    assertTrue(posted.isEmpty())
    // The last release completes and clears the repository's deinit completer and future, as
    // TaskRunnable kind 18 does when releasingCameras becomes empty.
    closes.removeFirst().run()
    assertNull(repository.deinitFuture)
    assertNull(repository.deinitCompleter)
    // The shutdown futures are still waiting, because their completions go through the executor as
    // two posted runnables.
    assertFalse(first.isDone || second.isDone)
    assertEquals(2, posted.size)
    posted.forEach { it.run() }
    assertTrue(first.isDone && second.isDone)
  }

  @Test
  fun shutdownWithoutCamerasCompletesAtOnce() {
    // With no cameras and a direct executor, shutdown finishes inside create and never creates the
    // lazy state holder.
    val runtime = CameraRuntime(MoreExecutors.directExecutor())
    assertTrue(FutureFactory.create(PigeonCallbackDispatcher(2, runtime)).isDone)
    assertFalse(runtime.lazyStateHolder.isInitialized())
  }

  @Test
  fun fetchCompletesWithTheResultOrFailure() {
    // Kind 9 runs the task and completes the future with its result, and the future's label starts
    // with the task name.
    val future = FutureFactory.create(PigeonCallbackDispatcher(9, FetchTask("photo") { 42 }))
    assertEquals(42, future.get(5, TimeUnit.SECONDS))
    assertTrue(Regex("photo \\[fetch@\\d+]").matches(future.toString()))
    // An exception thrown by the task fails the future, so get wraps it in an ExecutionException.
    val failed = FutureFactory.create(PigeonCallbackDispatcher(9, FetchTask("photo") { throw IOException("gone") }))
    val thrown = assertThrows(ExecutionException::class.java) { failed.get(5, TimeUnit.SECONDS) }
    assertEquals("gone", thrown.cause!!.message)
  }

  @Test
  fun onMessageCompletesTheCallback() {
    // A one-element list holding null is read as success.
    assertTrue(outcome(13, listOf(null)).isSuccess)
  }

  @Test
  fun onMessageEveryKindReadsTheReply() {
    // Every listed kind decodes replies the same way. An empty list succeeds, and a three-element
    // list becomes a PigeonException with code, message and details. A value that is not a list
    // fails with channel-error.
    val kinds = listOf(10, 12, 13, 14, 15, 16, 17, 18, 19, 20, 22, 23, 24, 26, 27, 28, 0)
    val channels = kinds.map { kind ->
      assertTrue(outcome(kind, emptyList<Any>()).isSuccess)
      val e = outcome(kind, listOf("code", "msg", null)).exceptionOrNull() as PigeonException
      assertEquals(listOf("code", "msg", null), listOf(e.code, e.errorMessage, e.details))
      val c = outcome(kind, "no list").exceptionOrNull() as PigeonException
      assertEquals("channel-error", c.code)
      c.errorMessage
    }
    // The channel-error messages differ for each kind, and the first kind's message (kind 10) ends
    // with the removeStrongReference channel name.
    assertEquals(kinds.size, channels.toSet().size)
    assertTrue(channels[0].endsWith("camerax.PigeonInternalInstanceManager.removeStrongReference'."))
  }

  @Test
  fun keyEventAnswersHandled() {
    val answers = mutableListOf<Boolean>()
    // Kind 5 reports only a JSON handled value of true as handled; a null message and a
    // non-boolean value both answer false.
    val dispatcher = PigeonCallbackDispatcher(5, MultiCallback(KeyEventHandler { answers.add(it) }))
    dispatcher.onMessage(JSONObject().put("handled", true))
    dispatcher.onMessage(JSONObject().put("handled", false))
    dispatcher.onMessage(null)
    dispatcher.onMessage(JSONObject().put("handled", "maybe"))
    assertEquals(listOf(true, false, false, false), answers)
  }

  @Test
  fun onMessageReplyAddsACallbackWrapper() {
    // Kind 11 registers a CameraCallbackWrapper for the api under the given id and replies with a
    // list holding null.
    assertEquals(listOf(null), reply(11, listOf(7L)))
    assertSame(api, (manager.instances[7L] as CameraCallbackWrapper).api)
  }

  @Test
  fun onMessageReplyAddsRangesAndSizesOrRepliesTheFailure() {
    // Kind 21 adds Range(lower, upper) and kind 3 adds Size(width, height), each under the id
    // given as the first argument.
    assertEquals(listOf(null), reply(21, listOf(1L, 10L, 30L)))
    assertEquals(Range(10, 30), manager.instances[1L])
    assertEquals(listOf(null), reply(3, listOf(2L, 640L, 480L)))
    assertEquals(Size(640, 480), manager.instances[2L])
    // A lower bound above the upper makes Range throw. The reply then lists the exception's simple
    // name, its toString, and a cause-and-stacktrace text, and nothing is added.
    val bad = reply(21, listOf(3L, 30L, 10L))
    assertEquals("IllegalArgumentException", bad[0])
    assertTrue((bad[1] as String).startsWith("java.lang.IllegalArgumentException: lower must be"))
    assertTrue((bad[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"))
    assertFalse(manager.instances.containsKey(3L))
    // A PigeonException from the manager is replied as its own code, message and details instead
    // of the three generic strings.
    val refusing = object : CameraApiHandler.InstanceManager() {
      override fun add(identifier: Long, instance: Any?) {
        throw PigeonException("taken", "id taken", 4)
      }
    }
    val target = CameraApiHandler(CameraApiHandler.Registrar(refusing))
    assertEquals(listOf("taken", "id taken", 4), reply(0, listOf(4L, 1L, 1L), target))
  }

  @Test
  fun toClampedFrameScalesAndClamps() {
    // At 30 frames per second with 60 frames, 1,000,000 µs maps to frame 30. 2,500,000 µs would
    // map to frame 75, past the last frame 59, so it clamps to 59. A negative time clamps to 0.
    val mapper = PigeonCallbackDispatcher(0, FrameRateInfo(30, 60))
    assertEquals(30L, mapper.toClampedFrame(1_000_000))
    assertEquals(listOf(59L, 0L), listOf(mapper.toClampedFrame(2_500_000), mapper.toClampedFrame(-5)))
  }

  @Test
  fun frameBufferTakesTheAnnouncedImage() {
    val buffer = FrameBuffer()
    // Two images are queued; kind 3 keeps only the newest, and the pending count ends at 0.
    val reader = ImageReader(2)
    reader.queue("old")
    reader.queue("new")
    PigeonCallbackDispatcher(3, buffer).onImageAvailable(reader)
    assertEquals(listOf("new"), buffer.images)
    assertEquals(0, buffer.pendingCount)
  }

  @Test
  fun captureNodeGetsTheImageOrFailsItsRequest() {
    val node = ImageCaptureNode()
    val reader = ImageReader(1)
    val dispatcher = PigeonCallbackDispatcher(4, node)
    node.currentRequest = CaptureRequestHolder(5)
    reader.queue("image")
    dispatcher.onImageAvailable(reader)
    assertEquals(listOf("image"), node.images)
    // A call with no image to take fails the current request with code 2 and a null cause.
    dispatcher.onImageAvailable(reader)
    val failure = node.failure!!
    assertEquals(listOf(5, 2, null), listOf(failure.requestId, failure.error.code, failure.error.cause))
    // Queueing another image makes the next call fail the request, this time with an
    // IllegalStateException as the cause.
    reader.queue("over the limit")
    dispatcher.onImageAvailable(reader)
    assertTrue(node.failure!!.error.cause is IllegalStateException)
    // With no current request, neither an empty reader nor a new image records a failure or adds
    // an image.
    node.currentRequest = null
    node.failure = null
    dispatcher.onImageAvailable(reader)
    reader.queue("again")
    dispatcher.onImageAvailable(reader)
    assertNull(node.failure)
    assertEquals(1, node.images.size)
  }
}
