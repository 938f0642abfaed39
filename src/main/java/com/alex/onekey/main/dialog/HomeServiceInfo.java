package com.alex.onekey.main.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service entries shown by DialogService.
 */
public class HomeServiceInfo {

    private List<ServiceListInfo> platformlist = new ArrayList<>();

    public List<ServiceListInfo> getPlatformlist() {
        return platformlist;
    }

    public void setPlatformlist(List<ServiceListInfo> platformlist) {
        this.platformlist = platformlist;
    }
}
