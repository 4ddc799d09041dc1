/*
 * Copies the int extra named "key goods list type" into MaMainSimpleActivity.goodListType. Nothing
 * in it depends on serializationService.
 */
package org.quavirix.free.ui.main

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the routed extras into [MaMainSimpleActivity]; located by ARouter through its class name.
 */
class `MaMainSimpleActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: MaMainSimpleActivity = target as MaMainSimpleActivity
        // The field's current value is the fallback, so it keeps -1 when the extra is absent.
        substitute.goodListType = substitute.intent.getIntExtra(
            "key goods list type", substitute.goodListType
        )
    }
}
