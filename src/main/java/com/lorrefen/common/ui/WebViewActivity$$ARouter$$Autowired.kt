/*
 * Copies the "key web url" string extra from the activity's intent into WebViewActivity.loadUrl.
 * The field keeps its current value when the intent has no extras or no such key.
 */
package com.lorrefen.common.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills WebViewActivity's @Autowired fields from the intent extras.
 */
class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as WebViewActivity
    substitute.loadUrl = substitute.intent.extras?.getString("key web url", substitute.loadUrl) ?: substitute.loadUrl
  }
}
