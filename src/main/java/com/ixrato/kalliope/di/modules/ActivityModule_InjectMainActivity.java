/*
 * Wires MainActivity into Android member injection through a subcomponent that installs
 * FragmentBindingModule.
 */
package com.ixrato.kalliope.di.modules;

import com.ixrato.kalliope.presentation.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_InjectMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityModule_InjectMainActivity {
  private ActivityModule_InjectMainActivity() {}

  /**
   * Binds the subcomponent factory into a map keyed by class, so looking up MainActivity.class
   * yields a factory that creates the subcomponent which injects that activity.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory factory);

  /** Subcomponent for {@link MainActivity} */
  @Subcomponent(modules = FragmentBindingModule.class)
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {};
  }
}
