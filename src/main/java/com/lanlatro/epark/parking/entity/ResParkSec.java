package com.lanlatro.epark.parking.entity;

/**
 * Texts of the berth confirmation dialog: berth, entry time, and for a payment the duration and
 * leave time.
 */
public class ResParkSec {

    /**
     * Not a server entity: it has no ResBase parent and no serialized names.
     */
    public String berthCode;
    public String berthTimeIn;
    public String berthLength;
    public String berthTimeOut;
}
