/*
 * An empty subclass of BaseService; UserInfoPresenter uses it as its model type.
 */
package com.lanlatro.epark.trinity.main.model;

import com.lanlatro.epark.publics.base.BaseService;

public class UserInfoModel extends BaseService {
}
