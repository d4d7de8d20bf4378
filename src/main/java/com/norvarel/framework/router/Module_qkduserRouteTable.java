/*
 * Registers this module's URIs into a caller-supplied map from URI string to target class, mixing
 * activity and fragment targets. Because it only puts entries, it keeps other tables' entries and
 * replaces any equal key.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkduser.view.activity.AdolescentModelHomeActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.PersonMoreActivity;
import com.selvirel.video.qkduser.view.activity.TomorrowProfitActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

import java.util.Map;

public class Module_qkduserRouteTable implements RouteTable {

  @Override
  public void handle(Map<String, Class<?>> routeTable) {
    routeTable.put("qkan://app/withdraw_laotie", WithdrawActivity.class);
    routeTable.put("qkan://app/adolescent_model_home", AdolescentModelHomeActivity.class);
    // Fragment targets sit under the fragment path segment, and each of the seven URIs here maps
    // to a distinct class, unlike the base table, where several URIs share one.
    routeTable.put("qkan://app/fragment/person_more_fragment", PersonMoreFragment.class);
    routeTable.put("qkan://app/tomorrow_profit", TomorrowProfitActivity.class);
    routeTable.put("qkan://app/person_more", PersonMoreActivity.class);
    routeTable.put("qkan://app/account_login", LoginActivity.class);
    routeTable.put("qkan://app/fragment/person_fragment", PersonFragment.class);
  }
}
