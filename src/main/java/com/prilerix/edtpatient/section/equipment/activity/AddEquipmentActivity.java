/*
 * Registers the route "/main/equipment/add" for an activity that adds nothing to
 * BaseAddEquipmentActivity.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.section.equipment.base.BaseAddEquipmentActivity;

@Route(path = "/main/equipment/add")
public class AddEquipmentActivity extends BaseAddEquipmentActivity {

}
