/*
 * WallpaperScreen.readRow fills these fields from columns 0 to 4, in the table's CREATE TABLE
 * order.
 */
package com.DataContainers;

import java.io.Serializable;

/**
 * One row of wallpaper_table, as the wallpaper list reads it and SelectedDayWallpaper gets it.
 */
public class DataContainerWallpaper implements Serializable {
    public String id_wallpaper_dc, imagepath_dc, datewp_dc, detailwp_dc;
    public long wp_milis_s_dc;
}
