/*
 * ARouter injector for UserPrivacyActivity: inject casts the target and sets privacyType from the
 * boolean intent extra "user agreement". If the extra is absent, the field keeps its current
 * value.
 */
package com.lorrefen.common.ui.user

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `UserPrivacyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = target as UserPrivacyActivity?
        substitute!!.privacyType = substitute.intent.getBooleanExtra(
            "user agreement",
            substitute.privacyType
        )
    }
}
