/*
 * Dagger member injector for LockService: injectMembers takes one AppLockManager and one
 * PrivateMediaManager from their providers and writes them into the service's fields. The static
 * inject methods each set a single field directly and can be called without an injector instance,
 * while create only wraps the two providers. Every injectMembers call asks the providers again, so
 * whether instances are shared depends on how those providers are scoped.
 */
package com.evbebex.applock.service;

import com.evbebex.applock.config.data.media.PrivateMediaManager;
import com.evbebex.applock.lock.AppLockManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LockServiceMembersInjector implements MembersInjector<LockService> {
  private final Provider<AppLockManager> appLockManagerProvider;

  private final Provider<PrivateMediaManager> privateMediaManagerProvider;

  public LockServiceMembersInjector(Provider<AppLockManager> appLockManagerProvider,
      Provider<PrivateMediaManager> privateMediaManagerProvider) {
    this.appLockManagerProvider = appLockManagerProvider;
    this.privateMediaManagerProvider = privateMediaManagerProvider;
  }

  public static MembersInjector<LockService> create(
      Provider<AppLockManager> appLockManagerProvider,
      Provider<PrivateMediaManager> privateMediaManagerProvider) {
    return new LockServiceMembersInjector(appLockManagerProvider, privateMediaManagerProvider);
  }

  @Override
  public void injectMembers(LockService instance) {
    injectAppLockManager(instance, appLockManagerProvider.get());
    injectPrivateMediaManager(instance, privateMediaManagerProvider.get());
  }

  public static void injectAppLockManager(LockService instance, AppLockManager appLockManager) {
    instance.appLockManager = appLockManager;
  }

  public static void injectPrivateMediaManager(LockService instance,
      PrivateMediaManager privateMediaManager) {
    instance.privateMediaManager = privateMediaManager;
  }
}
