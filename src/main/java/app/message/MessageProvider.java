/*
 * Provider registered with ARouter that builds the message fragment for other modules: a
 * MuaMsgFragment with two boolean arguments; it holds no state, so init and destroy do nothing.
 */
package app.message;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.notices.fragment.MuaMsgFragment;
import com.garvolio.provider.interfaces.IMuaMessageProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaMessage/MuaMessageProvider")
public final class MessageProvider implements IMuaMessageProvider {

    @NotNull
    @Override
    public Fragment createMessageFragment(boolean isInRoom) {

        Fragment fragment = new MuaMsgFragment();

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putBoolean("inRoomPage", isInRoom);
        // inMainPage is always false from this provider; only inRoomPage follows the caller.
        fragmentArgs.putBoolean("inMainPage", false);
        fragment.setArguments(fragmentArgs);

        return fragment;
    }

    @Override
    public void init(@Nullable Context context) {

    }

    @Override
    public void destroy() {

    }
}
