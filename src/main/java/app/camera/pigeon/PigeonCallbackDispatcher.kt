/*
 * Routes many unrelated callbacks through one class: each instance pairs an integer kind with a
 * target object, and every overridden method switches on kind and casts target to the type that
 * branch expects. newInstance builds objects reflectively, and runTask starts asynchronous work
 * and returns a text label. onMessage turns a channel reply into a success or failure Result,
 * onMessageReply registers a new object in an instance manager and answers with a status list, and
 * onImageAvailable passes images to a frame buffer or a capture node. The kind 2 runTask branch
 * wraps the camera repository in a second dispatcher of kind 7, so those two branches work
 * together in one shutdown sequence. Because target is cast without checks, a dispatcher has to be
 * built with a kind whose branch matches the target's real type, and toClampedFrame reads target
 * as FrameRateInfo whatever the kind.
 */
package app.camera.pigeon

import core.ImageCaptureNode
import core.ReplyCallback
import core.TaskRunnable
import media.FrameRateInfo
import media.TimestampMapper
import fetch.FetchTask
import camera.CameraRuntime
import camera.CameraError
import camera.CameraStateHolder
import camera.FrameBuffer
import capture.RequestFailure
import capture.CaptureRequestHolder
import concurrent.FutureResult
import device.CameraRepository
import device.ImageListener
import device.KeyEventHandler
import device.ResultHandler
import futures.CompletedFutures
import messaging.MessageHandler
import messaging.ReplyHandler
import bridge.CameraApiHandler
import bridge.CameraCallbackWrapper
import bridge.PigeonApiHandler
import bridge.PigeonChannelResponder
import bridge.PigeonException
import bridge.PigeonResultSender
import reflect.ReflectionSupport
import util.NumberUtils
import plugin.dispatch.MultiCallback
import support.DebugLog
import support.Executors2
import support.FutureFactory
import tasks.TaskCompleter
import tasks.TaskRunner

import android.os.SystemClock
import android.util.Log
import android.util.Range
import android.util.Size

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no state beyond the two constructor values; both are vals, so an instance takes the same
 * branch in every method for its whole life.
 */
class PigeonCallbackDispatcher(
  val kind: Int, // 区分不同回调类型
  val target: Any, // 持有真实数据
) :
  ObjectFactory,
  TaskRunner,
  ResultHandler,
  TimestampMapper,
  MessageHandler,
  ReplyHandler {

  /**
   * Kind 0 expects target to be a Constructor and calls it; every other kind expects a Class and
   * hands it to InstanceAllocator, so only kind 0 runs constructor code. The caught failures
   * surface as RuntimeException whose message names the constructor or class.
   */
  override fun newInstance(): Any {
    return when (kind) {
      0 -> {
        val constructor = target as Constructor<*>?
        try {
          // Passes no arguments; a constructor that declares parameters throws
          // IllegalArgumentException, which none of the catches below handle, so it propagates
          // unwrapped.
          constructor!!.newInstance()
        } catch (e: InstantiationException) {
          throw RuntimeException(
            "Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args",
            e,
          )
        } catch (e: InvocationTargetException) {
          // The constructor's own exception (e.cause) becomes the cause, not the
          // InvocationTargetException, so the stack trace leads straight to what the constructor
          // threw.
          throw RuntimeException(
            "Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args",
            e.cause,
          )
        } catch (e: IllegalAccessException) {
          val helper = ReflectionSupport.accessHelper
          throw RuntimeException(
            "Unexpected IllegalAccessException occurred (Gson 2.13.2). " +
                    "Certain ReflectionAccessFilter features require Java >= 9 to work correctly. " +
                    "If you are not using "
                    + "ReflectionAccessFilter, report this to the Gson maintainers.",
            e,
          )
        }
      }

      else -> {
        val clazz = target as Class<*>?
        try {
          // Catching Exception wraps checked and unchecked failures alike, while Errors such as
          // OutOfMemoryError pass through unwrapped.
          InstanceAllocator.INSTANCE.allocate(clazz!!)
        } catch (e: Exception) {
          throw RuntimeException(
            "Unable to create instance of $clazz. Registering an InstanceCreator or a " +
                    "TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
            e,
          )
        }
      }
    }
  }

  /**
   * Kind 7 records a completer on a camera repository, kind 2 shuts down a camera runtime, and
   * every other kind schedules a FetchTask in the background. None of the branches completes the
   * completer directly; each stores it or passes it on and returns a label string.
   */
  override fun runTask(completer: TaskCompleter): Any {
    when (kind) {
      7 -> {
        // The write happens under repository.lock, the same lock the kind 2 branch holds while it
        // changes the camera map and deinitFuture.
        val repository = target as CameraRepository?
        synchronized(repository!!.lock) { repository.deinitCompleter = completer }
        return "CameraRepository-deinit"
      }

      2 -> {
        // Teardown order is coordinator first, then the cached state holder, then the camera
        // repository, and finally a listener that waits for the repository to finish.
        val controller = target as CameraRuntime?

        controller!!.coordinator.stop()

        // Clear cached camera state
        if (controller.lazyStateHolder.isInitialized()) {
          val stateHolder = controller.lazyStateHolder.getValue() as CameraStateHolder
          // Disabling the listener, clearing observers and writing -1 all happen under
          // stateHolder.lock, so code that takes that lock sees either the old state or the fully
          // cleared one.
          synchronized(stateHolder.lock) {
            stateHolder.listener.disable()
            stateHolder.observers.clear()
            stateHolder.currentValue = -1
          }
        }

        // shutdown camera repository when camera controller is stopped.
        val repository = controller.cameraRepository
        // Assigned on every path inside the synchronized block below; it is a nullable var only
        // because the assignment happens inside that lambda.
        var terminationFuture: FutureResult?
        synchronized(repository.lock) {
          // With no cameras open, a pending deinitFuture is reused if there is one, otherwise
          // CompletedFutures.DONE is used and no kind 7 dispatcher is created.
          if (repository.cameras.isEmpty()) {
            terminationFuture =
              if (repository.deinitFuture != null) repository.deinitFuture
              else CompletedFutures.DONE
          } else {
            terminationFuture =
              if (repository.deinitFuture != null) {
                repository.deinitFuture
              } else {
                // The kind 7 dispatcher given to FutureFactory.create is what, when its runTask is
                // called, stores the completer on the repository as deinitCompleter.
                val future: FutureResult =
                  FutureFactory.create(
                    PigeonCallbackDispatcher(
                      7,
                      repository,
                    )
                  )
                repository.deinitFuture = future
                future
              }
            // Cameras are added to releasingCameras before the map is cleared, so each stays
            // tracked while its release runs; each release gets a TaskRunnable(18, repository,
            // camera) listener.
            repository.releasingCameras.addAll(repository.cameras.values)
            for (camera in repository.cameras.values) {
              camera.release().addListener(
                TaskRunnable(
                  18,
                  repository,
                  camera,
                ),
                Executors2.directExecutor(),
              )
            }
            // Clearing inside the lock means a later shutdown finds the map empty and takes the
            // first branch, reusing deinitFuture if it is still set.
            repository.cameras.clear()
          }
        }

        // The completer passed to runTask goes to TaskRunnable(2, controller, completer), which
        // runs on controller.executor once terminationFuture completes.
        terminationFuture!!.addListener(TaskRunnable(2, controller, completer), controller.executor)
        return "CameraX shutdownInternal"
      }

      else -> {
        // The task and completer go to TaskRunnable(22, ...) on the background executor; this
        // method returns right after scheduling.
        val task = target as FetchTask?
        Executors2.backgroundExecutor()
          .execute(
            TaskRunnable(
              22,
              task,
              completer,
            )
          )
        // The label is built after the task is submitted and includes SystemClock.uptimeMillis, so
        // labels for the same task taken in different milliseconds differ.
        return task.toString() + " [fetch@" + SystemClock.uptimeMillis() + "]"
      }
    }
  }

  /**
   * Kind 5 reads a key-event reply. Every other kind decodes a reply list: more than one element
   * means code, message, details and completes the target with a PigeonException failure, while
   * one element or an empty list means success. Anything that is not a List, null included,
   * becomes a channel-error failure.
   */
  override fun onMessage(message: Any?) {
    when (kind) {
      5 -> {
        val callback = target as MultiCallback<Any?>?
        var handled = false
        try {
          if (message != null) {
            val returnValue: JSONObject = message as JSONObject
            handled = returnValue.getBoolean("handled")
          }
        } catch (e: JSONException) {
          android.util.Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
        }
        (callback!!.handler as KeyEventHandler).onHandled(handled)
      }


      // For example, the reply ["bad-arg", "Width must be positive", null] has size 3 and
      // completes the responder with PigeonException("bad-arg", "Width must be positive", null),
      // while the reply [null] has size 1 and completes it with success.
      10 -> {
        val channelResponder = target as PigeonChannelResponder?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            // details is the only element read as nullable; code and errorMessage are cast to
            // non-null String.
            val details = message[2] as String?
            val __return = PigeonException(code, errorMessage, details)
            channelResponder!!.complete(Result.failure(__return))
          } else {
            channelResponder!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          // The fixed code "channel-error" with empty details marks a reply that did not arrive as
          // a list; the channel name appears only in the message text and is not used for any
          // lookup.
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
              "",
            )
          channelResponder!!.complete(Result.failure(exception))
        }
      }

      // Kinds 12, 18, 20, 24, 26, 27 and 28 complete a PigeonResultSender, while 13 to 17, 19, 22,
      // 23 and the else branch complete a PigeonApiHandler; the decoding is the same in each, and
      // only the target type and the channel named in the error differ.
      12 -> {
        var pigeonCallback: PigeonResultSender? = target as PigeonResultSender?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      // Completes a PigeonApiHandler with the same size rule: more than one element is a failure,
      // one or none is success.
      13 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      14 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      15 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      16 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      17 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      // Success is Result.success(Unit), so the callback learns only that the call went through,
      // not any returned value.
      18 -> {
        var pigeonCallback: PigeonResultSender? = target as PigeonResultSender?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraControl.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      19 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      20 -> {
        var pigeonCallback: PigeonResultSender? = target as PigeonResultSender?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraIntegerRange.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      22 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraPermissionsError.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      23 -> {
        var pigeonCallback: PigeonApiHandler? = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      24 -> {
        var pigeonCallback: PigeonResultSender? = target as PigeonResultSender?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraSize.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      // When branches match by value, so kind 28 sitting before 26 and 27 does not change which
      // branch runs.
      28 -> {
        var pigeonCallback: PigeonResultSender? = target as PigeonResultSender?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val __return = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(__return))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CaptureRequest.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      26 -> {
        var pigeonCallback: PigeonResultSender? = target as PigeonResultSender?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraState.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      27 -> {
        var pigeonCallback: PigeonResultSender? = target as PigeonResultSender?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraStateStateError.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }

      else -> {
        val pigeonCallback = target as PigeonApiHandler?
        if (message is List<*>) {
          if (message.size > 1) {
            val code = message[0] as String
            val errorMessage = message[1] as String
            val details = message[2] as String?
            val exception = PigeonException(code, errorMessage, details)
            pigeonCallback!!.complete(Result.failure(exception))
          } else {
            pigeonCallback!!.complete(Result.success<Unit>(Unit))
          }
        } else {
          val exception =
            PigeonException(
              "channel-error",
              "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CaptureRequestKey.pigeon_newInstance'.",
              "",
            )
          pigeonCallback!!.complete(Result.failure(exception))
        }
      }
    }
  }

  /**
   * Each branch reads Long arguments from the message list, registers one new object in
   * callbackApi.registrar.instanceManager under the first argument, and replies exactly once. The
   * reply is [null] on success or a three-element error list, the same shape the onMessage
   * branches decode.
   */
  override fun onMessageReply(message: Any?, reply: ReplyCallback) {
    when (kind) {
      11 -> {
        val callbackApi = target as CameraApiHandler?
        val args = message as List<Any?>
        // args[0] is cast to Long; a message that is not a List, or whose first element is not a
        // Long, throws here before reply.send is reached.
        val handleArg = args[0] as Long
        val wrapped: List<Any?> =
          try {
            // The stored object is a CameraCallbackWrapper built around the same callbackApi,
            // registered under the handle from args[0].
            callbackApi!!.registrar.instanceManager.add(handleArg, CameraCallbackWrapper(callbackApi))
            listOf(null)
          } catch (exception: Throwable) {
            if (exception is PigeonException) {
              listOf(exception.code, exception.errorMessage, exception.details)
            } else {
              // For example, an IllegalStateException with no cause becomes
              // ["IllegalStateException", its toString text, "Cause: null, Stacktrace: " followed
              // by the stack trace].
              listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
              )
            }
          }
        reply.send(wrapped)
      }

      21 -> {
        val callbackApi = target as CameraApiHandler?
        val args = message as List<Any?>
        // The three arguments are read by position: args[0] is the registration handle, args[1]
        // the lower bound and args[2] the upper bound.
        val dynamicRangeArg = args[0] as Long
        val boundsLowerArg = args[1] as Long
        val boundsUpperArg = args[2] as Long
        val wrapped: List<Any?> =
          try {
            // toInt keeps only the low 32 bits, so 4294967297 becomes 1. android.util.Range throws
            // IllegalArgumentException when the lower bound exceeds the upper, so bounds 30 and 15
            // produce the reply ["IllegalArgumentException", ...] and register nothing.
            callbackApi!!.registrar.instanceManager.add(
              dynamicRangeArg,
              Range(boundsLowerArg.toInt(), boundsUpperArg.toInt()),
            )
            listOf(null)
          } catch (exception: Throwable) {
            if (exception is PigeonException) {
              listOf(exception.code, exception.errorMessage, exception.details)
            } else {
              listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
              )
            }
          }
        reply.send(wrapped)
      }

      else -> {
        val callbackApi = target as CameraApiHandler?
        val args = message as List<Any?>
        val handleArg = args[0] as Long
        val imageSizeArg = args[1] as Long
        val closestSupportedSizeArg = args[2] as Long
        val wrapped: List<Any?> =
          try {
            // android.util.Size takes width then height, so imageSizeArg becomes the width and
            // closestSupportedSizeArg the height, each cut to Int by toInt.
            callbackApi!!.registrar.instanceManager.add(
              handleArg,
              Size(
                imageSizeArg.toInt(),
                closestSupportedSizeArg.toInt(),
              ),
            )
            listOf(null)
          } catch (exception: Throwable) {
            if (exception is PigeonException) {
              listOf(exception.code, exception.errorMessage, exception.details)
            } else {
              listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
              )
            }
          }
        reply.send(wrapped)
      }
    }
  }

  /**
   * Multiplies before dividing so integer division loses as little as possible, then clamps to the
   * valid frame indices. For example, timestamp 2,500,000 with frameRate 30 gives 75,000,000 /
   * 1,000,000 = 75, and with frameCount 60 that is clamped to 59; a negative timestamp clamps to
   * 0.
   */
  override fun toClampedFrame(timestamp: Long): Long {
    val frameRateInfo = target as FrameRateInfo
    return NumberUtils.clamp(
      timestamp * frameRateInfo.frameRate / 1000000L,
      0L,
      frameRateInfo.frameCount - 1,
    )
  }

  /**
   * Kind 3 passes the reader to a FrameBuffer; every other kind pulls the newest image for an
   * ImageCaptureNode and turns a missing image into a capture failure.
   */
  override fun onImageAvailable(imageReader: ImageListener) {
    when (kind) {
      3 -> {
        val frameBuffer = target as FrameBuffer?
        synchronized(frameBuffer!!.lock) { frameBuffer.pendingCount++ }
        frameBuffer.processImage(imageReader)
      }

      else -> {
        val node = target as ImageCaptureNode?
        try {
          // acquireLatestImage is inside the try, so an IllegalStateException it throws is
          // reported as a capture failure that carries that exception as its cause.
          val acquiredImage = imageReader.acquireLatestImage()
          DebugLog.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = ${(node!!.currentRequest as CaptureRequestHolder?)?.requestId}, image.isNull = ${acquiredImage == null}")
          // A null image and a caught IllegalStateException both build CameraError("Failed to
          // acquire latest image", 2, ...) and differ only in the cause. When currentRequest is
          // null, neither case calls onCaptureFailed, so nothing is reported.
          if (acquiredImage != null) {
            node.onImageAcquired(acquiredImage)
          } else {
            (node.currentRequest as CaptureRequestHolder?)?.let { requestHolder ->
              node.onCaptureFailed(
                RequestFailure(
                  requestHolder.requestId,
                  CameraError("Failed to acquire latest image", 2, null),
                )
              )
            }
          }
        } catch (exception: IllegalStateException) {
          (node!!.currentRequest as CaptureRequestHolder?)?.let { requestHolder ->
            node.onCaptureFailed(
              RequestFailure(
                requestHolder.requestId,
                CameraError("Failed to acquire latest image", 2, exception),
              )
            )
          }
        }
      }
    }
  }
}
