package app.status

/**
 * One load report: the number of entries it covers (SequenceAssigner gives it a range of them).
 */
class AdLoadReport(val size: Int)
