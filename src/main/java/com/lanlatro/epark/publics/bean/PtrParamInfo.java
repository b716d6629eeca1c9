package com.lanlatro.epark.publics.bean;

/**
 * Query of a pull-to-refresh list: the page to load and, for the pay-for-others list, the plate.
 */
public class PtrParamInfo {

    /**
     * Page to load, counted from the list's first page.
     */
    public int pageIndex;

    /**
     * Rows per page.
     */
    public int pageSize;

    /**
     * Plate the list is filtered by; null for lists that are not filtered by plate.
     */
    public String carPlate;
}
