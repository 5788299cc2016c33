package app.report

/**
 * Builds an AppReporter with empty package and version names until initAppInfo fills them.
 */
object ReportInfoFactory : () -> AppReporter {

    override fun invoke(): AppReporter {
        return AppReporter().apply {
            packageName = ""
            versionName = ""
        }
    }
}
