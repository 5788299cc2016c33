/*
 * Gives each report a range of the shared counter equal to its size. For example, with the counter
 * at 10 and size 5, start is 10, end is 15 and the counter moves to 15.
 */
package ads.loader

import app.status.AdLoadReport
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

internal class SequenceAssigner(
    private val counter: AtomicInteger,
    private val resultMap: HashMap<AdLoadReport, CloneableSize>,
) : (AdLoadReport) -> Unit {
    override fun invoke(report: AdLoadReport) {
        val start = counter.get()
        val end = counter.addAndGet(report.size)
        resultMap[report] = CloneableSize(report.size).apply {
            this.start = start
            this.end = end
        }
    }
}
