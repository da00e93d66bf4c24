/*
 * Holds one scheduled SMS; UpdateSMSschedule shows its fields and deletes the row whose _ID is
 * id_prf.
 */
package com.DataContainers;

import java.io.Serializable;

/**
 * One row of sms_table, as SMSScreen reads it and the edit screen gets it.
 */
public class DataContainerSMS implements Serializable {
    public String id_prf, contact_name_dc, contact_number_dc, msg_dc, time_dc, date_dc;
    public long sms_mili_dc;
}
