package app.callback

import app.net.ResultCallback
import com.obvavo.core.net.Result
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a waiting coroutine with the answer of an HttpClient request, or with the failure as a
 * RuntimeException; an already resumed or cancelled continuation is left alone.
 */
class ResumeCallback<T : Result>(private val kind: Int, private val continuation: CancellableContinuation<T>) :
    ResultCallback {
    override fun onSuccess(result: Result?) {
        @Suppress("UNCHECKED_CAST")
        if (continuation.isActive) continuation.resume(result as T)
    }

    override fun onFailure(message: String?) {
        if (continuation.isActive) continuation.resumeWithException(RuntimeException(message))
    }
}
