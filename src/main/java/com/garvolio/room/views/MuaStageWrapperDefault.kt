/*
 * Subclass that adds nothing and behaves exactly like MuaStageWrapper.
 */
package com.garvolio.room.views

class MuaStageWrapperDefault(mStageHolder: StageViewHolder) : MuaStageWrapper(mStageHolder)
