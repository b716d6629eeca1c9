package com.lanlatro.epark.trinity.home.model;

import com.lanlatro.epark.publics.base.BaseService;

/**
 * Empty model for the parking-order presenter; the orders come from the data source.
 */
public class ParkingOrderModel extends BaseService {
}
