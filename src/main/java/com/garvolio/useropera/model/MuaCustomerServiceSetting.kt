package com.garvolio.useropera.model

import androidx.annotation.Keep

/**
 * The customer service settings of the app config (MuaAPPConfigEntity.customerServiceSetting).
 */
@Keep
class MuaCustomerServiceSetting {
    /**
     * The online customer service page; stored under key_online_services.
     */
    var onlineServiceUrl: String? = null
}
