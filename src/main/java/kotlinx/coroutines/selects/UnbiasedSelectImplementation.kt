/*
 * Select variant that removes the bias toward earlier clauses. Clause calls only queue ClauseData.
 * doSelect then shuffles the queue and registers every clause in that random order before the base
 * selection runs, so when several clauses are ready at once, none wins just by being listed first.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package kotlinx.coroutines.selects

import kotlin.coroutines.CoroutineContext

internal open class UnbiasedSelectImplementation<R>(context: CoroutineContext) : SelectImplementation<R>(context) {
    private val clausesToRegister = mutableListOf<ClauseData>()

    /**
     * Shuffles and registers all clauses in a random order.
     */
    private fun shuffleAndRegisterClauses() {
        try {
            // Shuffle all the clauses randomly.
            clausesToRegister.shuffle()
            // Register all the clauses one by one, according to the selected random ordering.
            for (clauseData in clausesToRegister) {
                clauseData.register()
            }
        } finally {
            // Clearing in finally empties the queue even if a registration throws.
            clausesToRegister.clear()
        }
    }

    override suspend fun doSelect(): R {
        shuffleAndRegisterClauses()
        return super.doSelect()
    }

    override operator fun SelectClause0.invoke(block: suspend () -> R) {
        // SelectClause0 takes no parameter, so PARAM_CLAUSE_0 fills that slot.
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, PARAM_CLAUSE_0, block, onCancellationConstructor))
    }

    override operator fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, null, block, onCancellationConstructor))
    }

    override operator fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(clauseObject, regFunc, processResFunc, param, block, onCancellationConstructor))
    }
}
