/*
 * Copies the "key token expired" int extra from the launching intent into LoginActivity's
 * loginExpired field.
 */
package com.lorrefen.common.ui.user

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute = target as LoginActivity
        // When the extra is absent, getIntExtra returns the field's current value, so the -1
        // default stays.
        substitute.loginExpired = substitute.getIntent().getIntExtra(
                "key token expired",
                substitute.loginExpired
        )
    }
}
