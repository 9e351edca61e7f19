package editinfo

import com.garvolio.usercenter.modelvo.MuaInfoVoiceEntity

/**
 * One row of the profile edit list: its title, the current value (the hint shows while the value
 * is empty), whether tapping the row opens an editor, and the voice intro of the voice row.
 */
class EditInfoBean(
    val title: String,
    var content: String?,
    val hint: String?,
    val isEditable: Boolean = true,
    var voice: MuaInfoVoiceEntity? = null
)
