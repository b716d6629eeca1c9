package com.lanlatro.epark.http.mode;

/**
 * A road section with its number of free berths.
 */
public class RoadInfo {

    public String SectionName;
    /**
     * Free berths as a decimal string; empty counts as "0".
     */
    public String BerthVacant;
}
