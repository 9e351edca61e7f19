/*
 * Loads the three routes of the "muagift" group into the table ARouter supplies: two activities
 * and one provider. Each route is keyed by its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.gift.activity.MuaGiftRankActivity;
import com.garvolio.gift.activity.MuaGiftWallActivity;
import com.garvolio.gift.provider.MuaGiftProvider;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$MuaGift implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key drops the class's Mua prefix, so "/MuaGift/GiftRankActivity" resolves to
    // MuaGiftRankActivity, and callers must use the key and not the class name.
    atlas.put("/MuaGift/GiftRankActivity", RouteMeta.build(RouteType.ACTIVITY, MuaGiftRankActivity.class, "/muagift/giftrankactivity", "muagift", null, -1, Integer.MIN_VALUE));
    // The anonymous HashMap subclass declares this route's extras, mapping each extra name to an
    // integer type code. key_userId gets 4 here, the same code it has in the muahome group.
    atlas.put("/MuaGift/GiftWallActivity", RouteMeta.build(RouteType.ACTIVITY, MuaGiftWallActivity.class, "/muagift/giftwallactivity", "muagift", new HashMap<String, Integer>() {{put("key_giftwall_view_source", 3); put("key_userId", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaGift/MuaGiftProvider", RouteMeta.build(RouteType.PROVIDER, MuaGiftProvider.class, "/muagift/muagiftprovider", "muagift", null, -1, Integer.MIN_VALUE));
  }
}
