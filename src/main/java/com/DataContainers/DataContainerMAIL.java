/*
 * EmailScreen.mailRow fills these fields from mail_table columns 0 to 6, reading mail_mili as a
 * long.
 */
package com.DataContainers;

import java.io.Serializable;

/**
 * One row of mail_table, as the e-mail list reads it and UpdateEmailSchedule gets it.
 */
public class DataContainerMAIL implements Serializable {
    public String id_mail_dc, recepient_dc, subject_dc, body_dc, time_dc, date_dc;
    public long mail_mili_dc;
}
