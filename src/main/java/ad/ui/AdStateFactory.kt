/*
 * Supplies a new, empty AdSlotState each time it is invoked.
 */
package ad.ui

object AdStateFactory : () -> AdSlotState {
    override fun invoke(): AdSlotState = AdSlotState()
}
