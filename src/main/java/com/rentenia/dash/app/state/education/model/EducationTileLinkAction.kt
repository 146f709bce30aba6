/*
 * Lists the kinds of action an EducationTileLink can hold, each with its own data; being sealed
 * lets when-expressions cover every case.
 */
package com.rentenia.dash.app.state.education.model

sealed class EducationTileLinkAction {
    data class GenericScreen(val section: String, val accessibleWithoutDeviceConnection: Boolean) : EducationTileLinkAction()
    data class UserManual(val articleId: Long) : EducationTileLinkAction()
    data class TutorialVideo(val videoId: String) : EducationTileLinkAction()
    data class InAppWebContent(val url: String) : EducationTileLinkAction()
}
