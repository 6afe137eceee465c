/*
 * Registers fifteen activity screens under the router group "main", mapping each path string to a
 * route record that names the activity class to open. A caller passes in a shared map, and
 * loadInto adds every route of this group to it. Each path starts with "/main/", matching the
 * group name stored in each record.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.prilerix.ecg.activity.RecordActivity;
import com.prilerix.edtpatient.AboutUsActivity;
import com.prilerix.edtpatient.AgreementActivity;
import com.prilerix.edtpatient.MainActivity;
import com.prilerix.edtpatient.StartActivity;
import com.prilerix.edtpatient.core.entry.LoginActivity;
import com.prilerix.edtpatient.section.aboutme.activity.FindPwdAtLoggedActivity;
import com.prilerix.edtpatient.section.doctor.activity.DoctorDetailNewActivity;
import com.prilerix.edtpatient.section.ecg_override.activity.EcgListActivity;
import com.prilerix.edtpatient.section.ecg_override.activity.ShowEcgNewActivity;
import com.prilerix.edtpatient.section.ecg_override.activity.ShowLocalEcgActivity;
import com.prilerix.edtpatient.section.equipment.activity.AddEquipmentActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipmentNewActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * Adds entries to the caller's map without clearing it, so any existing entry under one of these
   * paths is replaced by Map.put. All records here share a null parameter-type map, priority -1
   * and extra value Integer.MIN_VALUE, so new routes can copy those arguments unless they need
   * different ones.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the path argument are the same string, so a lookup by "/main/doctor/detail"
    // yields a record whose own path agrees with its key.
    atlas.put("/main/doctor/detail", RouteMeta.build(RouteType.ACTIVITY, DoctorDetailNewActivity.class, "/main/doctor/detail", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ecg/list", RouteMeta.build(RouteType.ACTIVITY, EcgListActivity.class, "/main/ecg/list", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ecg/show", RouteMeta.build(RouteType.ACTIVITY, ShowEcgNewActivity.class, "/main/ecg/show", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ecg/showlocal", RouteMeta.build(RouteType.ACTIVITY, ShowLocalEcgActivity.class, "/main/ecg/showlocal", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/equipment/add", RouteMeta.build(RouteType.ACTIVITY, AddEquipmentActivity.class, "/main/equipment/add", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/equipment/detail", RouteMeta.build(RouteType.ACTIVITY, EquipmentNewActivity.class, "/main/equipment/detail", "main", null, -1, Integer.MIN_VALUE));
    // The class is written fully qualified because EquipmentNewActivity from another package is
    // already imported by its simple name for the route above.
    atlas.put("/main/equipment/detail_zx", RouteMeta.build(RouteType.ACTIVITY, com.zx.ecg.activity.EquipmentNewActivity.class, "/main/equipment/detail_zx", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/login/forget", RouteMeta.build(RouteType.ACTIVITY, FindPwdAtLoggedActivity.class, "/main/login/forget", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/main/login/login", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/login/start", RouteMeta.build(RouteType.ACTIVITY, StartActivity.class, "/main/login/start", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/main/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main/main", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/measure/measure", RouteMeta.build(RouteType.ACTIVITY, RecordActivity.class, "/main/measure/measure", "main", null, -1, Integer.MIN_VALUE));
    // The same name clash as with the equipment screens applies to RecordActivity, so the "_zx"
    // path points to the other package's class.
    atlas.put("/main/measure/measure_zx", RouteMeta.build(RouteType.ACTIVITY, com.zx.ecg.activity.RecordActivity.class, "/main/measure/measure_zx", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/set/aboutus", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/main/set/aboutus", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/set/agreement", RouteMeta.build(RouteType.ACTIVITY, AgreementActivity.class, "/main/set/agreement", "main", null, -1, Integer.MIN_VALUE));
  }
}
