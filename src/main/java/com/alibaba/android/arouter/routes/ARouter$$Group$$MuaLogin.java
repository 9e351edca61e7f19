/*
 * Registers the seven activity routes of the "mualogin" group in the table ARouter supplies. Every
 * key drops the Mua prefix that its class name carries, and the RouteMeta stores the lowercase
 * path and group. Two routes declare no extras and pass null, and the others attach a new HashMap
 * from extra name to type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvolio.entance.activity.MuaCityRegionActivity;
import com.garvolio.entance.activity.MuaCompletedActivity;
import com.garvolio.entance.activity.MuaCountryIpRegionActivity;
import com.garvolio.entance.activity.MuaCountryRegionActivity;
import com.garvolio.entance.activity.MuaPhoneRegionActivity;
import com.garvolio.entance.activity.MuaSetInfoActivity;
import com.garvolio.entance.activity.MuaTopicSelectActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$MuaLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // One extra, key_country_region_id, is declared with code 4, which is also the code that
    // key_userId uses in the other groups.
    atlas.put("/MuaLogin/CityRegionActivity", RouteMeta.build(RouteType.ACTIVITY, MuaCityRegionActivity.class, "/mualogin/cityregionactivity", "mualogin", new HashMap<String, Integer>() {{put("key_country_region_id", 4); }}, -1, Integer.MIN_VALUE));
    // key_attribute has code 3 here but 8 on PersonalActivity and MuaBindEmailActivity, because
    // codes are set per route, not per extra name.
    atlas.put("/MuaLogin/CompletedActivity", RouteMeta.build(RouteType.ACTIVITY, MuaCompletedActivity.class, "/mualogin/completedactivity", "mualogin", new HashMap<String, Integer>() {{put("key_attribute", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/MuaLogin/CountryIpRegionActivity", RouteMeta.build(RouteType.ACTIVITY, MuaCountryIpRegionActivity.class, "/mualogin/countryipregionactivity", "mualogin", new HashMap<String, Integer>() {{put("key_country_city_region_name", 8); }}, -1, Integer.MIN_VALUE));
    // CountryRegionActivity and PhoneRegionActivity take no extras, so null is passed where the
    // map would go.
    atlas.put("/MuaLogin/CountryRegionActivity", RouteMeta.build(RouteType.ACTIVITY, MuaCountryRegionActivity.class, "/mualogin/countryregionactivity", "mualogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaLogin/PhoneRegionActivity", RouteMeta.build(RouteType.ACTIVITY, MuaPhoneRegionActivity.class, "/mualogin/phoneregionactivity", "mualogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/MuaLogin/SetInfoActivity", RouteMeta.build(RouteType.ACTIVITY, MuaSetInfoActivity.class, "/mualogin/setinfoactivity", "mualogin", new HashMap<String, Integer>() {{put("key_types", 0); }}, -1, Integer.MIN_VALUE));
    // This route declares two extras with codes 9 and 3. The double-brace HashMap is a new
    // anonymous subclass instance on each loadInto call, so each built RouteMeta gets its own map.
    atlas.put("/MuaLogin/TopicSelectActivity", RouteMeta.build(RouteType.ACTIVITY, MuaTopicSelectActivity.class, "/mualogin/topicselectactivity", "mualogin", new HashMap<String, Integer>() {{put("key_topic_id_list", 9); put("key_max_topic_count", 3); }}, -1, Integer.MIN_VALUE));
  }
}
