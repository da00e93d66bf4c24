/*
 * WifiScreen.readRow fills these fields from wifi_table columns 0 to 6, reading the three flags as
 * ints.
 */
package com.DataContainers;

import java.io.Serializable;

/**
 * One row of wifi_table, as the Wi-Fi list reads it and UpdateWifiScreen gets it.
 */
public class DataContainerWifi implements Serializable {
    public String id_wifi, date_wifi, timeon_wifi;
    public long mili_on_dc;
    public int bool_on_dc, bool_off_dc, bool_rptoff_dc;
}
