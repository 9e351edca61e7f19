/*
 * Provider registered under an ARouter route that builds the moments list fragment and shows two
 * moments dialogs, handing all input over through argument Bundles under fixed string keys. init
 * and destroy are empty and no fields exist, so calls keep no state and may come in any order.
 * Each dialog is shown only when the given activity is non-null.
 */
package moments.provider

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.framework.utils.VibratorUtils
import com.garvolio.moments.dialog.MuaMomentsMoreDialog2
import com.garvolio.moments.dialog.MuaPublishMomentGuildDialog
import com.garvolio.moments.fragment.MuaMomentsListFragment
import com.garvolio.provider.config.ImageSlot
import com.garvolio.provider.config.TagScope
import com.garvolio.provider.interfaces.IMuaMomentsProvider

@Route(path = "/MuaMoments/MuaMomentsProvider")
class MomentsProvider : IMuaMomentsProvider {

    override fun destroy() {
    }

    override fun init(context: Context?) {
    }

    override fun createMomentsFragment(userId: Long?, holderBottom: Boolean): Fragment {
        val fragment = MuaMomentsListFragment()
        val bundle = Bundle()
        // A null userId is stored as 0, and the option type is always the text of
        // TagScope.USER_HOME.
        bundle.putLong("userId", userId ?: 0)
        bundle.putString("momentsOptionType", TagScope.USER_HOME.text)
        bundle.putBoolean("momentsListHolderBottom", holderBottom)
        fragment.arguments = bundle
        return fragment
    }

    override fun showPublishMomentGuide(activity: FragmentActivity?, uploadMyPicType: ImageSlot, coverFilePath: String?) {
        val dialog = MuaPublishMomentGuildDialog()
        dialog.arguments = Bundle().apply{
            // Only the enum's type int goes into the Bundle, not the ImageSlot itself.
            putInt("uploadMyPicType", uploadMyPicType.type)
            putString("momentsCoverFilePath", coverFilePath)
        }
        // With a null activity the dialog is built but never shown.
        activity?.let { dialog.show(it.supportFragmentManager, "MuaPublishMomentGuildDialog") }
    }

    override fun showSavePictureDialog(activity: FragmentActivity?, mediaPicturePath: String?) {
        // Vibration runs before the null check below, so it is requested even when no dialog can
        // be shown.
        VibratorUtils.INSTANCE.vibrate(activity, 30, 70)
        val dialog = MuaMomentsMoreDialog2()
        val bundle = Bundle()
        // momentsId 0 and toUserId -1 are fixed; only the picture path changes between calls.
        bundle.putLong("momentsId", 0)
        bundle.putLong("toUserId", -1)
        bundle.putString("mediaPicturePath", mediaPicturePath)
        dialog.arguments = bundle
        // The dialog is shown under the tag MuaMomentsReportDialog, so any lookup by tag must use
        // that string.
        activity?.supportFragmentManager?.let { dialog.show(it, "MuaMomentsReportDialog") }
    }

}
