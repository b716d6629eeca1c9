package com.lanlatro.epark.parking.model;

import com.lanlatro.epark.publics.base.BaseService;

/**
 * Empty model for the wallet presenter; the balance comes with the user info of the base service.
 */
public class WalletService extends BaseService {
}
