/*
 * Static setters for SocialLoginActivity's collaborators: a base URL provider, a preference store,
 * a custom tabs helper, an AES decryptor and a keystore-backed crypto helper. Each method writes
 * exactly one field, reads nothing else and stores null unchanged, so the five can be invoked in
 * any order.
 */
package com.elvavel.app.base.view.activity;

import com.elvavel.app.base.customtabs.CustomTabsHelper;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AesDecryptor;
import com.elvavel.app.utils.KeyStoreCrypto;

public final class SocialLoginActivityInjector {
  /**
   * Writes a BaseUrlProvider, not a session store, into baseUrlProvider.
   */
  public static void injectSessionStore(SocialLoginActivity instance,
      BaseUrlProvider baseUrlProvider) {
    instance.baseUrlProvider = baseUrlProvider;
  }

  public static void injectLogger(SocialLoginActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  public static void injectNavigator(SocialLoginActivity instance,
      CustomTabsHelper customTabHelper) {
    instance.mCustomTabActivityHelper = customTabHelper;
  }

  /**
   * Stores the AesDecryptor in mEncryption. This class sets no view model factory.
   */
  public static void injectViewModelFactory(SocialLoginActivity instance,
      AesDecryptor encryption) {
    instance.mEncryption = encryption;
  }

  /**
   * keyStoreCrypto receives the KeyStoreCrypto.
   */
  public static void injectHelper(SocialLoginActivity instance, KeyStoreCrypto keyStoreCrypto) {
    instance.keyStoreCrypto = keyStoreCrypto;
  }
}
