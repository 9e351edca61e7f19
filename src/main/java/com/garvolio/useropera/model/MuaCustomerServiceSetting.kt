package com.garvolio.useropera.model

import keep.Keep2

/**
 * The customer service settings of the app config (MuaAPPConfigEntity.customerServiceSetting).
 */
@Keep2
class MuaCustomerServiceSetting {
    /**
     * The online customer service page; stored under key_online_services.
     */
    var onlineServiceUrl: String? = null
}
