/*
 * Exposes the relation feature to other modules through a route-registered ITorroTiaProvider. The
 * dialog getters each build a new dialog, configure it through setters, and return it unshown, so
 * the caller decides when and where to show it. The build dialog is shown directly by
 * RelationBuildDialog, and its result reaches the caller through the Int callback. The guidance
 * popup is shown only for a live activity with an anchor view. The provider keeps no state, so its
 * methods can be called in any order.
 */
package torrotia.provider

import android.content.Context
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.provider.interfaces.ITorroTiaProvider
import com.garvolio.userrelation.entity.TorroTiaConfigEntity
import com.garvolio.userrelation.entity.TorroTiaUserInfo
import com.belnorel.torrotia.RelationBuildDialog
import com.belnorel.torrotia.dialog.TorroTiaGiftDialog
import com.belnorel.torrotia.dialog.TorroTiaInviteDialog
import com.belnorel.torrotia.dialog.TorroTiaRenameDialog
import com.belnorel.torrotia.dialog.RelationGuidancePopup
import com.belnorel.torrotia.fragment.MuaCpFragment

/**
 * CP关系系统对外提供者实现
 */
@Route(path = "/TorroTia/TorroTiaProvider")
class TorroTiaProvider : ITorroTiaProvider {
    /**
     * No setup is needed and the context is ignored.
     */
    override fun init(context: Context?) {
    }

    override fun getRenameDialog(
        relationId: Long,
        currentName: String?,
        relationConfig: TorroTiaConfigEntity?,
        relation: TorroTiaUserInfo?
    ): androidx.fragment.app.DialogFragment? {
        // Nullable name, config and user values go to the dialog as given, without defaults.
        return TorroTiaRenameDialog().apply {
            setRelationId(relationId)
            setCurrentName(currentName)
            setRelationConfig(relationConfig)
            setRelationUserInfo(relation)
        }
    }

    override fun showRelationBuildDialog(
        context: Context,
        invitedId: String,
        giftName: String,
        buildType: Int,
        callback: (Int) -> Unit,
    ) {
        // The choice made in the dialog comes back through callback as an Int.
        RelationBuildDialog.showBuildDialog(context, invitedId, giftName, buildType, callback)
    }

    override fun getRelationInviteDialog(
        fromType: Int,
        targetUser: TorroTiaUserInfo?
    ): androidx.fragment.app.DialogFragment? {
        // fromType and targetUser are stored on a new dialog, and the caller shows it.
        return TorroTiaInviteDialog().apply {
            setFromType(fromType)
            setRelationUserInfo(targetUser)
        }
    }

    override fun getRelationGiftDialog(
        relationId: Long,
        config: TorroTiaConfigEntity,
        relation: TorroTiaUserInfo?,
        relationBuildType: Int,
    ): androidx.fragment.app.DialogFragment? {
        // Unlike the rename dialog, this one requires a non-null config.
        return TorroTiaGiftDialog().apply {
            setRelationId(relationId)
            setRelationConfig(config)
            setRelationUserInfo(relation)
            setRelationBuildType(relationBuildType)
        }
    }

    override fun showRelationGuidance(activity: FragmentActivity?, anchorView: View?) {
        // Avoids attaching a popup to a missing anchor or to an activity that is finishing or
        // destroyed.
        if (activity == null || anchorView == null || activity.isFinishing || activity.isDestroyed) return
        // Whether the guidance was already shown is decided inside the popup, so calling this
        // repeatedly is fine.
        RelationGuidancePopup(activity).showIfFirstTime(activity, anchorView)
    }

    /**
     * isMyInfo and targetUid are passed to the fragment unchanged.
     */
    override fun createRelationFragment(isMyInfo: Boolean, targetUid: Long): MuaBaseFragment {
        // A new fragment is made on every call, and the caller adds it to its own container.
        return MuaCpFragment().apply {
            setIsMyInfo(isMyInfo)
            setTargetUid(targetUid)
        }
    }
}
