/*
 * Closed set of dialog outcomes, each tagged with its dialog's id; a confirmation may also carry a
 * typed payload.
 */
package com.rentenia.dash.app.fragment.bus

sealed class DialogAction {
    abstract val dialogId: String

    data class ConfirmWithPayload<out T>(override val dialogId: String, val payload: T) : DialogAction()

    data class Confirm(override val dialogId: String) : DialogAction()

    data class Cancel(override val dialogId: String) : DialogAction()
}
