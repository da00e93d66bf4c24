/*
 * Carries one schedule's columns as public fields; being Serializable lets a list of them travel
 * inside a Bundle.
 */
package com.DataContainers;

import java.io.Serializable;

/**
 * One row of audio_table, as UserProfileScreen reads it and UpdateUserProfileSchedule gets it.
 */
public class DataContainerAudio implements Serializable {
    public String id_audio, date_audio, timeon_audio;
    public long cal_audio_on;
    public int bool_audio_on_dc, bool_audio_off_dc, bool_rptoff_audio_dc;
}
