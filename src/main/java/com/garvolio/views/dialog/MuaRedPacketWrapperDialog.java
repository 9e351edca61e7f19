/*
 * Dialog fragment that shows a red-packet opening dialog inside a full-width, centered,
 * translucent window. Callers store the packet fields with setPacketInfo. onResume then creates a
 * MuaRedPacketOpenDialog, passes it those fields and puts it into fragment_container under a fixed
 * tag. Checking for that tag first keeps later resumes from adding a second child.
 */
package com.garvolio.views.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.views.R;

import org.jetbrains.annotations.Nullable;

public final class MuaRedPacketWrapperDialog extends MuaBaseDialogFragment {

    private long packetId;
    @Nullable
    private String senderName;
    @Nullable
    private String greeting;
    /**
     * Matches the fallback used by setPacketInfo$default when bit 8 of the mask is set.
     */
    private int packetType = 1;
    private boolean autoOpen;

    // Applies the defaults (packetType = 1, autoOpen = false) for the arguments flagged in defaultMask
    public static void setPacketInfo$default(MuaRedPacketWrapperDialog dialog, long packetId, String senderName,
            String greeting, int packetType, boolean autoOpen, int defaultMask, Object marker) {
        // Bit 8 selects the default for packetType and bit 0x10 selects it for autoOpen. For
        // example, a mask of 0x18 gives type 1 and autoOpen false, whatever was passed. No bit
        // replaces packetId, senderName or greeting, so those are always used as given.
        dialog.setPacketInfo(packetId, senderName, greeting, (defaultMask & 8) != 0 ? 1 : packetType,
                (defaultMask & 0x10) != 0 ? false : autoOpen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mua_fragment_container_dialog;
    }

    @Override
    protected void setupWindow(@Nullable Window window) {
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = -1; // Use screen width
            lp.height = -2; // Wrap content
            lp.gravity = Gravity.CENTER; // Center the dialog
            window.setAttributes(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a child already exists from an earlier resume, it is kept as it is rather than being
        // replaced.
        if (getChildFragmentManager().findFragmentByTag("MuaRedPacketOpenDialog") == null) {
            MuaRedPacketOpenDialog childDialog = new MuaRedPacketOpenDialog();
            // The fields are read only when the child is first created, so setPacketInfo has to
            // run before that resume. Later calls do not reach a child that is already shown.
            childDialog.setParams(this.packetId, this.senderName, this.greeting, this.packetType, this.autoOpen);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, childDialog, "MuaRedPacketOpenDialog")
                    .commit();
        }
    }

    /**
     * Only stores the values; nothing on screen changes until onResume builds the child.
     */
    public final void setPacketInfo(long packetId, @Nullable String senderName, @Nullable String greeting, int packetType, boolean autoOpen) {
        this.packetId = packetId;
        this.senderName = senderName;
        this.greeting = greeting;
        this.packetType = packetType;
        this.autoOpen = autoOpen;
    }

    @Override
    public int getThemeResId() {
        return com.garvolio.framework.R.style.DialogTranslucent;
    }

}
