package com.garvolio.mediatools.bean

/**
 * One indicator dot of the picture preview: the picture's position and whether the dot is drawn
 * inset.
 */
class SelectionState {
    var position = 0
    var isSelected = false
}
