// Stand-in for the system device id class of Xiaomi phones (found by reflection): answers
// vendorid.StandInIdService.id.
package com.android.id.impl;

import android.content.Context;

public class IdProviderImpl {
    public String getOAID(Context context) {
        return vendorid.StandInIdService.id;
    }
}
