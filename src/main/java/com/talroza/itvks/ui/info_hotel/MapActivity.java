/*
 * Activity with no members of its own beyond BaseActivity.
 */
package com.talroza.itvks.ui.info_hotel;

import com.talroza.itvks.base.BaseActivity;

public class MapActivity extends BaseActivity {
}
