/*
 * Lazy initializer for AdReportManager.instance, creating the manager on first access.
 */
package app.adreport

object ReportManagerFactory : () -> AdReportManager {
    override fun invoke(): AdReportManager = AdReportManager()
}
