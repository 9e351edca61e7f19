/*
 * Maps a numeric guild role to its localized display name through string resources, exposed
 * through the singleton INSTANCE.
 */
package app.guild;

import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import org.jetbrains.annotations.NotNull;

public final class GuildRoleNames {

    public static final int ROLE_MEMBER = 0;
    public static final int ROLE_ANCHOR = 1;
    public static final int ROLE_OWNER = 2;
    public static final int ROLE_PRESIDENT = 3;

    @NotNull
    public static final GuildRoleNames INSTANCE =
            new GuildRoleNames();

    private GuildRoleNames() {
    }
    @NotNull
    public final String getRoleName(int role) {

        // Only ROLE_OWNER and ROLE_PRESIDENT have their own strings. Any other value, including
        // ROLE_MEMBER and out-of-range numbers, takes the anchor string.
        switch (role) {
            case ROLE_OWNER:
                return StringUtils.getStringRes(R.string.guild_role_owner);
            case ROLE_PRESIDENT:
                return StringUtils.getStringRes(R.string.guild_role_president);
            default:
                return StringUtils.getStringRes(R.string.guild_role_anchor);
        }
    }
}
