/*
 * Callback receiving the loaded list of online users, which may be null.
 */
package app.ui.callback;

import com.garvolio.useronline.entity.MuaUserOnlineEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface UserOnlineListCallback {
    void onUsersLoaded(@Nullable List<MuaUserOnlineEntity> users);
}
