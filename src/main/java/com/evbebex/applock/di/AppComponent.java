/*
 * Dagger graph for the whole app, built once in App.onCreate from the Application bound with
 * @BindsInstance. It injects InitPasswordFragment and hands out a ViewModelProvider.Factory. It
 * also exposes the two @Singleton managers through Providers, so each get() returns the one
 * instance scoped to this component.
 */
package com.evbebex.applock.di;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.evbebex.applock.config.data.media.PrivateMediaManager;
import com.evbebex.applock.lock.AppLockManager;
import com.evbebex.applock.ui.guide.InitPasswordFragment;

import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Singleton
@Component(modules = AppComponent.ViewModelModule.class)
public interface AppComponent {
  void inject(InitPasswordFragment fragment);

  ViewModelProvider.Factory viewModelFactory();

  Provider<AppLockManager> appLockManager();

  Provider<PrivateMediaManager> privateMediaManager();

  @Component.Factory
  interface Factory {
    AppComponent create(@BindsInstance Application application);
  }

  /**
   * GuideViewModel and PasswordViewModel are AndroidViewModels, made with the Application.
   */
  @Module
  abstract class ViewModelModule {
    /**
     * Unscoped, so each request makes a new AndroidViewModelFactory, which builds AndroidViewModel
     * subclasses with the Application.
     */
    @Provides
    static ViewModelProvider.Factory viewModelFactory(Application application) {
      return new ViewModelProvider.AndroidViewModelFactory(application);
    }
  }
}
